package channel

import callbacks.ChannelReply
import messaging.JsonCodec
import messaging.Messenger
import messaging.Reply
import repo.TaskQueue

/** A named channel on a messenger, whose messages the codec encodes. */
class SharedChannel(
    private val messenger: Messenger,
    private val name: String,
    private val codec: JsonCodec,
    taskQueue: TaskQueue?,
    kind: Int
) {
    /** Sends message on this channel; the callback gets the decoded reply. */
    fun send(message: Any?, callback: ChannelReply?) {
        // With no callback, null is passed as the reply handler and no reply is decoded.
        val reply = if (callback == null) null else Reply { callback.reply(codec.decodeMessage(it)) }
        messenger.send(name, codec.encodeMessage(message), reply)
    }
}
