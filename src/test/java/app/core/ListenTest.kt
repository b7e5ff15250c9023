/*
 * Tests how MixedTaskHandler, wrapped around a Repo, starts and stops listens on a real
 * PersistentConnection, by reading back the messages recorded in sent. Each query has limit 5, so
 * a tagged listen also sends the params {l: 5} with its tag. A last test folds one tree with the
 * handler as visitor.
 */
package app.core

import connection.Logger
import connection.PersistentConnection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import query.QueryParams
import query.QuerySpec
import repo.Path
import repo.Repo
import repo.Tag
import tree.ImmutableTree

class ListenTest {
    private val connection = PersistentConnection(Logger(false))
    /**
     * JUnit builds a new instance per test, so each test starts with an empty, disconnected
     * connection.
     */
    private val handler = MixedTaskHandler(Repo(connection), 0)

    private fun query(name: String) = QuerySpec(Path(listOf(name)), QueryParams(limit = 5))

    /**
     * Mirrors sendListen: the params and tag appear in the body only when tag is non-null.
     */
    private fun message(action: String, path: String, tag: Long?): Map<String, Any?> {
        val body = if (tag == null) mapOf("p" to path) else mapOf("p" to path, "q" to mapOf("l" to 5), "t" to tag)
        return mapOf("a" to action, "b" to body)
    }

    @Test
    fun aListenWaitsForTheConnection() {
        handler.startListening(query("a"), null, null, null)
        assertTrue(connection.sent.isEmpty())
        connection.onReady()
        assertEquals(listOf(message("q", "/a", null)), connection.sent)
    }

    @Test
    fun onlyATaggedListenSendsItsParamsAndNoQueryIsListenedToTwice() {
        connection.onReady()
        handler.startListening(query("a"), Tag(7), null, null)
        handler.startListening(query("b"), null, null, null)
        assertEquals(listOf(message("q", "/a", 7), message("q", "/b", null)), connection.sent)
        // Starting the same query again must fail with an AssertionError.
        assertThrows(AssertionError::class.java) { handler.startListening(query("a"), null, null, null) }
    }

    @Test
    fun stopsSendWhileConnectedAndTheLastOneIdles() {
        connection.onReady()
        handler.startListening(query("a"), Tag(7), null, null)
        handler.startListening(query("b"), null, null, null)
        connection.sent.clear()
        handler.stopListening(query("a"))
        handler.stopListening(query("b"))
        // Stops go out as action n with the same body their listen had.
        assertEquals(listOf(message("n", "/a", 7), message("n", "/b", null)), connection.sent)
        // Once the last listen is gone, the connection no longer reports itself connected.
        assertFalse(connection.connected())
    }

    @Test
    fun aStopWhileDisconnectedOnlyRemoves() {
        handler.startListening(query("a"), null, null, null)
        handler.stopListening(query("a"))
        assertTrue(connection.listens.isEmpty())
        assertTrue(connection.sent.isEmpty())
    }

    @Test
    fun foldCountsThePathsThatTheHandlersTreeLacks() {
        val visited = ImmutableTree(null, mapOf("a" to ImmutableTree(1), "b" to ImmutableTree(2, mapOf("c" to ImmutableTree(3)))))
        val visitor = MixedTaskHandler(ImmutableTree(null, mapOf("a" to ImmutableTree(1))), 0)
        // Visits a=1, b=2 and b/c=3, skipping the null root; only b and b/c are missing from the
        // visitor's tree, giving 2.
        assertEquals(2, visited.fold(0, visitor))
    }
}
