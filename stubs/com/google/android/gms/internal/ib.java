/*
 * Stand-in for the play services payload that ll reads and writes: a version, a list of items and
 * a text.
 */
package com.google.android.gms.internal;

import java.util.ArrayList;

public class ib {
	private final int version;
	private final ArrayList items;
	private final String text;

	ib(int version, ArrayList items, String text) {
		this.version = version;
		this.items = items;
		this.text = text;
	}

	int b() {
		return version;
	}

	ArrayList c() {
		return items;
	}

	String d() {
		return text;
	}
}
