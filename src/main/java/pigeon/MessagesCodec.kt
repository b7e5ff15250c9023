/*
 * Wraps JsonCodec: values become plain lists before the parent encodes them, and the parent's
 * decoded value is walked to replace arrays.
 */
package pigeon

import java.nio.ByteBuffer
import messaging.JsonCodec
import org.json.JSONArray

/** JSON with the billing messages as lists, at any depth; arrays decode back into lists. */
class MessagesCodec : JsonCodec() {
    override fun encodeMessage(message: Any?): ByteBuffer? = super.encodeMessage(toLists(message))

    override fun decodeMessage(message: ByteBuffer?): Any? = fromJson(super.decodeMessage(message))

    /**
     * A purchases response becomes [billingResult, purchases], then its billing result becomes
     * [code, message] by recursion.
     */
    private fun toLists(value: Any?): Any? = when (value) {
        is PlatformBillingResult -> toLists(value.toList())
        is PlatformPurchasesResponse -> toLists(value.toList())
        is List<*> -> value.map { toLists(it) }
        else -> value
    }

    /**
     * JSONObject values, nested ones included, are left as they are.
     */
    private fun fromJson(value: Any?): Any? =
        if (value is JSONArray) List(value.length()) { fromJson(value.get(it)) } else value

    companion object {
        @JvmField
        val INSTANCE = MessagesCodec()
    }
}
