/*
 * Exercises MixedTaskHandler around a DartMessenger, a RendererHolder and a PurchaseCallbackApi
 * under Robolectric. The tests check that messages reach the handler set on a channel, that a
 * background task queue runs off the caller's thread, and that purchase updates are encoded with
 * MessagesCodec. DartMessenger runs a handler that has no task queue inline during send, so
 * replies land before send returns and assertions can follow each send directly. Errors on the
 * purchase path are read back from ShadowLog under the N_2 tag, where N_2.error logs them.
 */
package app.core

import billing.BillingResult
import dart.DartExecutor
import dart.DartMessenger
import io.flutter.embedding.engine.renderer.j
import java.nio.ByteBuffer
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import messaging.MessageHandler
import messaging.Reply
import messaging.TaskQueueOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import pigeon.MessagesCodec
import purchase.PurchaseCallbackApi
import render.RendererHolder

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    /**
     * Shared by the wrapped messenger below and by the purchase tests, which register their
     * handlers on it directly.
     */
    private val dartMessenger = DartMessenger()
    /**
     * Handlers set through this wrapper and handlers set on dartMessenger are reached by the same
     * sends, as the purchase-error test relies on.
     */
    private val messenger = MixedTaskHandler(dartMessenger, 0)
    private val codec = MessagesCodec.INSTANCE
    /**
     * Must match the channel PurchaseCallbackApi sends on, or the handlers registered in the
     * purchase tests never run.
     */
    private val purchasesChannel = "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"

    private fun bytes(text: String): ByteBuffer = ByteBuffer.wrap(text.toByteArray())

    /**
     * A null buffer gives null, which is what a reply carries when the channel has no handler.
     */
    private fun text(buffer: ByteBuffer?): String? = buffer?.let { Charsets.UTF_8.decode(it).toString() }

    @Test
    fun aChannelsHandlerAnswersUntilItIsRemoved() {
        val received = ArrayList<String?>()
        // Records each message and always replies "re", so the test can tell a handled send from
        // an unhandled one.
        messenger.setMessageHandler("echo", MessageHandler { message, reply ->
            received.add(text(message))
            reply.reply(bytes("re"))
        })
        var answer: String? = null
        // The reply runs before send returns because the handler was set with no task queue.
        messenger.send("echo", bytes("one"), Reply { answer = text(it) })
        // With no Reply given, DartMessenger passes an empty one, so the handler's reply call
        // still has a target.
        messenger.send("echo", bytes("two"))
        assertEquals("re", answer)
        messenger.setMessageHandler("echo", null)
        // The channel now has no handler, so the reply gets null and overwrites "re"; "three"
        // never reaches received.
        messenger.send("echo", bytes("three"), Reply { answer = text(it) })
        assertNull(answer)
        assertEquals(listOf("one", "two"), received)
    }

    @Test
    fun aBackgroundQueueRunsOffTheCallingThread() {
        val ranOn = CompletableFuture<Thread>()
        val queue = messenger.makeBackgroundTaskQueue(TaskQueueOptions())
        // The handler is tied to the queue, so DartMessenger dispatches it to the queue's executor
        // instead of running it inline.
        messenger.setMessageHandler("work", MessageHandler { _, _ -> ranOn.complete(Thread.currentThread()) }, queue)
        messenger.send("work", null)
        // The timeout fails the test after five seconds if the handler never runs, instead of
        // hanging.
        assertNotSame(Thread.currentThread(), ranOn.get(5, TimeUnit.SECONDS))
    }

    @Test
    fun rendererIsAttachedThenDetached() {
        val holder = RendererHolder()
        val handler = MixedTaskHandler(holder, 0)
        val renderer = j()
        handler.attachRenderer(renderer)
        // assertSame checks identity, so the holder must keep the very instance it was given.
        assertSame(renderer, holder.renderer)
        handler.detachRenderer()
        assertNull(holder.renderer)
    }

    @Test
    fun purchasesReachTheDartSide() {
        var received: Any? = null
        // Decodes with the same codec the API encodes with, and answers with an encoded empty
        // list.
        dartMessenger.setMessageHandler(purchasesChannel, MessageHandler { message, reply ->
            received = codec.decodeMessage(message)
            reply.reply(codec.encodeMessage(emptyList<Any>()))
        }, null)
        val api = MixedTaskHandler(PurchaseCallbackApi(DartExecutor(dartMessenger)), 0)
        api.onPurchasesUpdated(BillingResult(0, "ok"), listOf("token"))
        // One argument list holding the result as [code, message] and then the purchase list, e.g.
        // BillingResult(0, "ok") becomes [0, "ok"].
        assertEquals(listOf(listOf(listOf(0, "ok"), listOf("token"))), received)
        // An empty-list reply counts as success, so nothing is logged.
        assertTrue(ShadowLog.getLogsForTag("N_2").isEmpty())
    }

    @Test
    fun failedPurchaseUpdatesReachTheErrorPath() {
        var sent = false
        dartMessenger.setMessageHandler(purchasesChannel, MessageHandler { _, _ -> sent = true }, null)
        val api = MixedTaskHandler(PurchaseCallbackApi(messenger), 0)
        // A null purchase list throws before any message goes out, which the unchanged sent flag
        // confirms.
        assertThrows(IllegalStateException::class.java) { api.onPurchasesUpdated(BillingResult(0, ""), null) }
        assertFalse(sent)
        dartMessenger.setMessageHandler(purchasesChannel, null, null)
        // No handler means a null reply, which is logged as "No answer on channel ..." with the
        // channel name.
        api.onPurchasesUpdated(BillingResult(0, ""), emptyList<Any>())
        dartMessenger.setMessageHandler(purchasesChannel, MessageHandler { _, reply ->
            reply.reply(codec.encodeMessage(listOf("code", "failed")))
        }, null)
        api.onPurchasesUpdated(BillingResult(0, ""), emptyList<Any>())
        val errors = ShadowLog.getLogsForTag("N_2").map { it.msg }
        // The log order follows the order of the two calls above.
        assertEquals(listOf("No answer on channel $purchasesChannel", "code: failed"), errors)
    }
}
