// Stand-in for Play Billing's helper that reads a billing result from an intent, and logs.
package com.google.android.gms.internal.play_billing

import android.content.Intent
import android.util.Log
import billing.BillingResult

object zze {
    /** From the RESPONSE_CODE and DEBUG_MESSAGE extras; with no intent or no code, 6 and a warning. */
    @JvmStatic
    fun zzf(intent: Intent?, tag: String): BillingResult {
        if (intent == null || !intent.hasExtra("RESPONSE_CODE")) {
            val message = if (intent == null) "No intent to read a billing result from." else "No response code in the intent."
            zzl(tag, message)
            return BillingResult(6, message)
        }
        return BillingResult(intent.getIntExtra("RESPONSE_CODE", 6), intent.getStringExtra("DEBUG_MESSAGE") ?: "")
    }

    @JvmStatic
    fun zzl(tag: String, message: String) {
        Log.w(tag, message)
    }
}
