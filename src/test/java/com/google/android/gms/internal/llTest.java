/*
 * Checks that an ib survives a Parcel round trip: ll.a writes it, and createFromParcel on a new ll
 * must give back its version, item list and text. A second test writes the object by hand with
 * SafeParcelWriter, so the reader meets a tag it must skip and then a recorded length too short
 * for its fields.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class llTest {

	@Test
	public void writtenIbReadsBackWithItsItems() {
		Parcel parcel = Parcel.obtain();
		ll.a(new ib(7, new ArrayList<ib$a>(Arrays.asList(new ib$a("one"), new ib$a("two"), new ib$a("three"))), "text"), parcel, 0);
		// Writing leaves the position at the end, so the parcel is rewound before it is read.
		parcel.setDataPosition(0);
		ib read = (ib) new ll().createFromParcel(parcel);
		assertEquals(7, read.b());
		assertEquals("text", read.d());
		assertEquals(3, read.c().size());
		assertEquals("three", ((ib$a) read.c().get(2)).text);
	}

	@Test
	public void unknownTagsAreSkippedAndAnOverreadIsRefused() {
		Parcel parcel = Parcel.obtain();
		int begin = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 9, 42);
		SafeParcelWriter.writeString(parcel, 3, "text", false);
		SafeParcelWriter.finishObjectHeader(parcel, begin);
		parcel.setDataPosition(0);
		ib read = (ib) new ll().createFromParcel(parcel);
		assertEquals(0, read.b());
		assertNull(read.c());
		assertEquals("text", read.d());

		// begin is the position just after the object's length word, so this rewrites that length
		// as 4; the tag 9 field alone takes 8 bytes (header word and int), so reading it runs past
		// the object's end.
		parcel.setDataPosition(begin - 4);
		parcel.writeInt(4);
		parcel.setDataPosition(0);
		try {
			new ll().createFromParcel(parcel);
			fail();
		} catch (SafeParcelReader.ParseException expected) {
		}
	}
}
