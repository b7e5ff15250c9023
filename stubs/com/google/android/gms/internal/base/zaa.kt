// Stand-in for Play services' binder proxy base: writes the token and sends one-way calls.
package com.google.android.gms.internal.base

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

open class zaa(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    /** A new parcel with the interface token written. */
    fun zaa(): Parcel {
        val data = Parcel.obtain()
        data.writeInterfaceToken(descriptor)
        return data
    }

    /** A one-way call; the parcel is recycled after it. */
    fun zad(code: Int, data: Parcel) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}
