/*
 * Test helper that checks a Parcelable bean survives being written to a Parcel and read back
 * through a creator the caller supplies.
 */
package com.garnorio.market.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes a bean to a Parcel and reads it back through the given CREATOR. */
public final class ParcelTrip {

    /**
     * The caller names the creator, so a subclass bean can be read back through its own CREATOR.
     */
    public static <T> T of(Parcelable bean, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding lets the creator read from the first
        // field.
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        // The bean has already been built from the parcel, so recycling it afterwards is safe.
        parcel.recycle();
        return back;
    }
}
