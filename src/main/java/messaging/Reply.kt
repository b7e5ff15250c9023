/*
 * Receives the binary answer to a sent message, which may be null.
 */
package messaging

import java.nio.ByteBuffer

fun interface Reply {
    fun reply(reply: ByteBuffer?)
}
