/*
 * Stand-in for play services' parcel reader, for the format that c writes: b(parcel) opens the
 * object and returns its end, a(parcel) reads a field's header and a(header) its tag; each field
 * reader, and b(parcel, header) for a field to skip, then takes the field's block.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class a {

	public static int a(Parcel parcel) {
		return parcel.readInt();
	}

	public static int a(int header) {
		return header;
	}

	/** Reads a block's length and returns the position where the block ends. */
	public static int b(Parcel parcel) {
		int length = parcel.readInt();
		return parcel.dataPosition() + length;
	}

	public static void b(Parcel parcel, int header) {
		parcel.setDataPosition(b(parcel));
	}

	public static int g(Parcel parcel, int header) {
		b(parcel);
		return parcel.readInt();
	}

	public static String o(Parcel parcel, int header) {
		int end = b(parcel);
		return parcel.dataPosition() == end ? null : parcel.readString();
	}

	public static <T> ArrayList<T> c(Parcel parcel, int header, Parcelable.Creator<T> creator) {
		int end = b(parcel);
		return parcel.dataPosition() == end ? null : parcel.createTypedArrayList(creator);
	}
}
