// Stand-in for the Flutter engine's messenger, with no Dart side: a message goes to the handler set on its channel.
package dart

import java.nio.ByteBuffer
import java.util.concurrent.Executors
import messaging.MessageHandler
import messaging.Reply
import messaging.TaskQueueOptions
import repo.TaskQueue

class DartMessenger {
    private val handlers = HashMap<String?, Pair<MessageHandler, TaskQueue?>>()

    /** A null handler removes the channel's. */
    @Synchronized
    fun setMessageHandler(channel: String?, handler: MessageHandler?, taskQueue: TaskQueue?) {
        if (handler == null) {
            handlers.remove(channel)
        } else {
            handlers[channel] = Pair(handler, taskQueue)
        }
    }

    /** Runs the channel's handler, on its task queue when it has one; with no handler, reply gets null. */
    fun send(channel: String?, message: ByteBuffer?, reply: Reply?) {
        val entry = synchronized(this) { handlers[channel] }
        if (entry == null) {
            reply?.reply(null)
            return
        }
        val task = Runnable { entry.first.onMessage(message, reply ?: Reply {}) }
        val taskQueue = entry.second
        if (taskQueue == null) {
            task.run()
        } else {
            taskQueue.dispatch(task)
        }
    }

    /** One thread for a serial queue, a pool otherwise. */
    fun makeBackgroundTaskQueue(options: TaskQueueOptions?): TaskQueue {
        val executor = if (options == null || options.isSerial) Executors.newSingleThreadExecutor() else Executors.newCachedThreadPool()
        return TaskQueue(executor::execute)
    }
}
