package messaging

import java.nio.ByteBuffer
import repo.TaskQueue

/** Sends binary messages on named channels, and takes the handlers that answer them. */
interface Messenger {
    /**
     * May return null, and options may be null too.
     */
    fun makeBackgroundTaskQueue(options: TaskQueueOptions?): TaskQueue?

    fun setMessageHandler(channel: String?, handler: MessageHandler?, taskQueue: TaskQueue?)

    fun setMessageHandler(channel: String?, handler: MessageHandler?)

    /**
     * Sends without a reply callback.
     */
    fun send(channel: String?, message: ByteBuffer?)

    fun send(channel: String?, message: ByteBuffer?, callback: Reply?)
}
