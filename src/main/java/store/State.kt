package store

/** A store's state. A later state replaces an earlier one by version, as updateIfNewer decides. */
abstract class State(@JvmField val version: Int)

/**
 * The value may be null.
 */
class DataState(@JvmField val value: Any?, version: Int) : State(version)

class ReadFailedState(@JvmField val readException: Throwable, version: Int) : State(version)

/** The store is closed: no state replaces this one. */
class FinalState(@JvmField val finalException: Throwable) : State(Int.MAX_VALUE)

/**
 * Version -1 is below the version 0 that MemoryStore starts at.
 */
class UninitializedState private constructor() : State(-1) {
    companion object {
        @JvmField
        val INSTANCE = UninitializedState()
    }
}
