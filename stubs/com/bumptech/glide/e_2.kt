// Stand-in for the converters from billing results and purchases to their platform messages.
package com.bumptech.glide

import billing.BillingResult
import pigeon.PlatformBillingResult

object e_2 {
    @JvmStatic
    fun q(result: BillingResult?): PlatformBillingResult = PlatformBillingResult(result!!.responseCode.toLong(), result.debugMessage)

    /** Null for null, else a copy. */
    @JvmStatic
    fun r(purchases: List<*>?): List<Any?>? = purchases?.toList()
}
