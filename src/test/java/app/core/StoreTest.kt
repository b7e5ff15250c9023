/*
 * Tests MixedTaskHandler as a versioned state slot and as an updater over a MemoryStore. The order
 * of the steps in the first test fixes the replacement rules: data replaces a read failure even at
 * a lower version, data replaces data only at a higher version, and nothing replaces a final
 * state.
 */
package app.core

import flow.MutableState
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import store.DataState
import store.FinalState
import store.MemoryStore
import store.ReadFailedState

class StoreTest {
    @Test
    fun statesAreReplacedByKindAndVersion() {
        val handler = MixedTaskHandler(7)
        val failed = ReadFailedState(IOException(), 5)
        handler.updateIfNewer(failed)
        assertSame(failed, handler.getState())
        val three = DataState("a", 3)
        // Version 3 is below the failure's 5, yet it replaces it, so the kind of state decides
        // here and not the version.
        handler.updateIfNewer(three)
        assertSame(three, handler.getState())
        // An equal version is not newer, so the first version-3 data stays.
        handler.updateIfNewer(DataState("b", 3))
        assertSame(three, handler.getState())
        val four = DataState("c", 4)
        handler.updateIfNewer(four)
        assertSame(four, handler.getState())
        val closed = FinalState(IOException())
        handler.updateIfNewer(closed)
        // Even a higher-versioned DataState is ignored once a FinalState is held.
        handler.updateIfNewer(DataState("d", 5))
        assertSame(closed, handler.getState())
    }

    @Test
    fun aNullSlotReadsAsNullAndCannotBeUpdated() {
        val handler = MixedTaskHandler(MutableState(null), 7)
        assertNull(handler.getState())
        // Updating a null state falls through a when expression with no matching branch.
        assertThrows(NoWhenBranchMatchedException::class.java) { handler.updateIfNewer(DataState(1, 1)) }
    }

    @Test
    fun storeAppliesEachTransformAndRaisesTheVersion() {
        val handler = MixedTaskHandler(MemoryStore(1), 0)
        // Each transform sees the current value: 1 + 1 = 2, then 2 * 10 = 20.
        assertEquals(2, handler.updateData({ value, _ -> value as Int + 1 }, null))
        assertEquals(20, handler.updateData({ value, _ -> value as Int * 10 }, null))
        val state = handler.getData()!!.value as DataState
        assertEquals(20, state.value)
        // Two updates leave the version at 2.
        assertEquals(2, state.version)
    }
}
