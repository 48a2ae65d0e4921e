/*
 * Stand-in for play services' parcel writer. A block is an int length followed by its body; an
 * object is one block, and each field inside it is an int tag followed by a block, so a reader can
 * skip a field it does not know. A null value is written as an empty block, or not at all.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class c {

	/** Opens a block; the returned position goes to a(parcel, position) to close it. */
	public static int a(Parcel parcel) {
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** Closes the block opened at begin by writing its length in front of it. */
	public static void a(Parcel parcel, int begin) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(begin - 4);
		parcel.writeInt(end - begin);
		parcel.setDataPosition(end);
	}

	private static int field(Parcel parcel, int tag) {
		parcel.writeInt(tag);
		return a(parcel);
	}

	public static void a(Parcel parcel, int tag, int value) {
		int begin = field(parcel, tag);
		parcel.writeInt(value);
		a(parcel, begin);
	}

	public static void a(Parcel parcel, int tag, String value, boolean writeNull) {
		if (value == null && !writeNull) {
			return;
		}
		int begin = field(parcel, tag);
		if (value != null) {
			parcel.writeString(value);
		}
		a(parcel, begin);
	}

	public static <T extends Parcelable> void b(Parcel parcel, int tag, List<T> value, boolean writeNull) {
		if (value == null && !writeNull) {
			return;
		}
		int begin = field(parcel, tag);
		if (value != null) {
			parcel.writeTypedList(value);
		}
		a(parcel, begin);
	}
}
