package com.quarilia.translator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import example.translator.TranslatorServer;

import java.util.function.BooleanSupplier;

/** Starts the translation server stand-in once and waits for replies on the main looper. */
class Host {
	private static com.sun.net.httpserver.HttpServer server;

	/** Points the app's translator.example URLs at the stand-in through the JVM's proxy setting. */
	static synchronized void startServer() throws Exception {
		if (server == null) {
			server = TranslatorServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
		}
	}

	/** Runs the main looper until done holds, for at most 30 seconds. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}
}
