/*
 * A billing response code and message, encoded as a two-item list.
 */
package pigeon

class PlatformBillingResult(@JvmField val responseCode: Long, @JvmField val debugMessage: String) {
    fun toList(): List<Any?> = listOf(responseCode, debugMessage)
}
