/*
 * Exposes current data as a ValueFlow and applies transforms to update it.
 */
package store

import flow.ValueFlow
import kotlin.coroutines.Continuation

interface Store {
    fun getData(): ValueFlow?

    fun updateData(transform: ((Any?, Any?) -> Any?)?, continuation: Continuation<Any?>?): Any?
}
