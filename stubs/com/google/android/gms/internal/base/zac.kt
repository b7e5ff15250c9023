// Stand-in for Play services' parcel helper: a nullable Parcelable behind a presence flag.
package com.google.android.gms.internal.base

import android.os.Parcel
import android.os.Parcelable

object zac {
    /** 1 and the value, or 0 for null. */
    @JvmStatic
    fun zac(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
