package store

import coroutines.Continuation
import flow.ValueFlow
import functions.BinaryFunction

interface Store {
    fun getData(): ValueFlow?

    fun updateData(transform: BinaryFunction?, continuation: Continuation?): Any?
}
