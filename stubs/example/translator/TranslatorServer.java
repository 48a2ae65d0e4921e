/*
 * Stand-in for the translation server at translator.example, which can't be had here. It answers
 * the app's /simple_server_plugin requests on loopback: with "to", a translation by Debian's
 * apertium as JSON; without it, the text spoken by Debian's espeak-ng as a WAV. The app reaches it
 * through the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<its port>.
 */
package example.translator;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public class TranslatorServer implements HttpHandler {

	/** Starts the server on the loopback port given, or on a free one for 0. */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/simple_server_plugin", new TranslatorServer());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			int eq = pair.indexOf('=');
			query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String text = query.get("translate");
		String from = query.get("lang");
		String to = query.get("to");
		int status = 200;
		String type;
		byte[] body;
		try {
			if (to == null) {
				type = "audio/wav";
				body = run(null, "espeak-ng", "-v", from, "--stdout", text);
			} else {
				type = "application/json";
				body = translation(text, from, to).getBytes(StandardCharsets.UTF_8);
			}
		} catch (IOException | MissingResourceException e) {
			status = 500;
			type = "text/plain; charset=utf-8";
			body = e.getMessage().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/**
	 * {"result":{"translated":[text]},"more":[[word, from, its translation, to], …]}, a "more" row
	 * for each word of a text of several words; texts are URL-encoded with %20 for spaces.
	 */
	private static String translation(String text, String from, String to) throws IOException {
		String mode = iso3(from) + "-" + iso3(to);
		StringBuilder more = new StringBuilder();
		String[] words = text.trim().split("\\s+");
		if (words.length > 1) {
			for (String word : words) {
				more.append(more.length() == 0 ? "" : ",").append("[\"").append(encode(word)).append("\",\"").append(from)
						.append("\",\"").append(encode(apertium(mode, word))).append("\",\"").append(to).append("\"]");
			}
		}
		return "{\"result\":{\"translated\":[\"" + encode(apertium(mode, text)) + "\"]},\"more\":[" + more + "]}";
	}

	/** The app's code as Locale's three-letter code; it sends zh-CN as zh-CHS. */
	private static String iso3(String lang) {
		return Locale.forLanguageTag(lang.replace("-CHS", "-CN")).getISO3Language();
	}

	private static String apertium(String mode, String text) throws IOException {
		return new String(run(text, "apertium", mode), StandardCharsets.UTF_8).trim();
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** Runs a command with the input on its standard input; a failure carries what it printed. */
	private static byte[] run(String input, String... command) throws IOException {
		Process process = new ProcessBuilder(command).start();
		OutputStream stdin = process.getOutputStream();
		if (input != null) {
			stdin.write(input.getBytes(StandardCharsets.UTF_8));
		}
		stdin.close();
		byte[] output = process.getInputStream().readAllBytes();
		String errors = new String(process.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (process.waitFor() != 0) {
				throw new IOException(errors.isEmpty() ? String.join(" ", command) + " failed" : errors.trim());
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		return output;
	}
}
