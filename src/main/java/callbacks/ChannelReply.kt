package callbacks

import androidx.fragment.app.N_2

/** Hands a channel's decoded reply to result: success, or an error. */
class ChannelReply(kind: Int, private val result: N_2, private val channelName: String) {
    /** A list of more than one item is an error (code, message); any other list is success; no list is no answer. */
    fun reply(reply: Any?) {
        // A null reply, or any reply that is not a list, counts as no answer.
        if (reply !is List<*>) {
            result.error(IllegalStateException("No answer on channel $channelName"))
        } else if (reply.size > 1) {
            // Only the first two items are read, as code and message.
            result.error(IllegalStateException("${reply[0]}: ${reply[1]}"))
        } else {
            result.success()
        }
    }
}
