// Stand-in for Play Billing's proxy activity: d is the receiver of the billing result.
package com.android.billingclient.api

import android.app.Activity
import android.os.ResultReceiver

class ProxyBillingActivityV2 : Activity() {
    @JvmField
    var d: ResultReceiver? = null
}
