// Stand-in for Play Billing's immutable list.
package com.google.android.gms.internal.play_billing

class zzco(items: List<*>) : List<Any?> by items
