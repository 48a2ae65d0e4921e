/*
 * Reads and writes an ib through a Parcel as three tagged fields, so ll can act as the
 * Parcelable.Creator for it. The writer emits tags 1, 2 and 3 between an opening call and a
 * closing call. The reader loops over tagged entries until it reaches the end position it obtained
 * first, then passes the collected locals to the ib constructor.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;

public class ll implements Parcelable.Creator {
    public ll(){}
    static void a(final ib resultPayload, final Parcel dest, final int flags) {
        // beginWrite holds the value returned by the opening call and must be handed back to the
        // closing call after every field has been written.
        final int beginWrite = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, resultPayload.b());
        SafeParcelWriter.writeTypedList(dest, 2, resultPayload.c(), false);
        SafeParcelWriter.writeString(dest, 3, resultPayload.d(), false);
        SafeParcelWriter.finishObjectHeader(dest, beginWrite);
    }

    public ib a(final Parcel parcel) {
        // Fields missing from the parcel keep these defaults: 0, null and null.
        int version = 0;
        ArrayList items = null;
        String text = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Cases 1 to 3 must stay in step with the tags the writer uses. An entry with any
            // other tag is skipped and is not stored.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    items = SafeParcelReader.createTypedList(parcel, header, ib$a.a);
                    break;
                case 3:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // The ib is built only when the loop stopped exactly at the end; a position past it
        // raises the exception instead.
        if (parcel.dataPosition() == end) {
            return new ib(version, items, text);
        }
        throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }

    public ib[] a(final int size) {
        return new ib[size];
    }

    @Override
    public Object createFromParcel(final Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(final int size) {
        return a(size);
    }
}
