// Stand-in for Play services' remote call: what a client runs against its service.
package com.google.android.gms.common.internal

interface e_2 {
    fun accept(client: Any?, completion: Any?)
}
