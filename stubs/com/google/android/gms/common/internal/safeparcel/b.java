/*
 * Stand-in for play services' parcel exception: reading ran past the object's end.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class b extends RuntimeException {

	public b(String message, Parcel parcel) {
		super(message + " (position " + parcel.dataPosition() + " of " + parcel.dataSize() + ")");
	}
}
