/*
 * Converts messages to and from UTF-8 JSON text with org.json, mapping null to null both ways.
 */
package messaging

import java.nio.ByteBuffer
import org.json.JSONObject
import org.json.JSONTokener

/** Messages as UTF-8 JSON text. */
open class JsonCodec {
    /** A string is quoted; null stays null. */
    open fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) {
            return null
        }
        val json = JSONObject.wrap(message)
        // wrap leaves a String as it is, so it is quoted here to be valid JSON: hi becomes "hi".
        val text = if (json is String) JSONObject.quote(json) else json.toString()
        return ByteBuffer.wrap(text.toByteArray(Charsets.UTF_8))
    }

    open fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) {
            return null
        }
        val bytes = ByteArray(message.remaining())
        // Consumes the buffer, so its position ends at its limit.
        message.get(bytes)
        return JSONTokener(String(bytes, Charsets.UTF_8)).nextValue()
    }

    companion object {
        @JvmField
        val INSTANCE = JsonCodec()
    }
}
