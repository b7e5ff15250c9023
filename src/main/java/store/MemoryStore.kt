package store

import app.core.MixedTaskHandler
import flow.ValueFlow
import kotlin.coroutines.Continuation

/** A store kept in memory: its state lives in a kind 7 handler, and each update raises the version by one. */
class MemoryStore(initial: Any?) : Store {
    private val state = MixedTaskHandler(7)

    init {
        state.updateIfNewer(DataState(initial, 0))
    }

    override fun getData(): ValueFlow? = state.delegate as ValueFlow

    @Synchronized
    override fun updateData(transform: ((Any?, Any?) -> Any?)?, continuation: Continuation<Any?>?): Any? {
        val current = state.getState() as DataState
        // The transform runs under the lock, so updates apply one at a time; if it throws, the
        // state and version stay unchanged.
        val result = transform!!(current.value, continuation)
        state.updateIfNewer(DataState(result, current.version + 1))
        return result
    }
}
