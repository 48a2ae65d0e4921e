/*
 * Stand-in for an item of ib's list: one text that travels as a Parcelable; a is its creator.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class ib$a implements Parcelable {
	public static final Parcelable.Creator<ib$a> a = new Parcelable.Creator<ib$a>() {
		public ib$a createFromParcel(Parcel source) {
			return new ib$a(source.readString());
		}

		public ib$a[] newArray(int size) {
			return new ib$a[size];
		}
	};

	final String text;

	ib$a(String text) {
		this.text = text;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(text);
	}
}
