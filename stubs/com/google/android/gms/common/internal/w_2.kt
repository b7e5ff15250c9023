// Stand-in for Play services' telemetry batch, written into a parcel.
package com.google.android.gms.common.internal

import android.os.Parcel
import android.os.Parcelable

class w_2(@JvmField val a: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(a)
    }
}
