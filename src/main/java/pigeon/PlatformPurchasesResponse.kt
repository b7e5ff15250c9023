/*
 * A billing result with purchases; both start null and are listed in that order.
 */
package pigeon

class PlatformPurchasesResponse {
    @JvmField
    var billingResult: PlatformBillingResult? = null

    @JvmField
    var purchases: List<Any?>? = null

    fun toList(): List<Any?> = listOf(billingResult, purchases)
}
