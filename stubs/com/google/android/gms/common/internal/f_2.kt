// Stand-in for Play services' client that hands out its bound service.
package com.google.android.gms.common.internal

interface f_2 {
    fun getService(): Any?
}
