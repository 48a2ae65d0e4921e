/*
 * Stand-in for the ad service's banner size; a is the standard banner.
 */
package com.google.android.gms.ads;

public final class e_2 {
	public static final e_2 a = new e_2();
}
