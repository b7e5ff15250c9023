// Stand-in for Play services' task completion source: completes once with a result.
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    @JvmField
    var complete = false

    @JvmField
    var result: T? = null

    /**
     * A second call overwrites; Play services' version throws.
     */
    fun setResult(value: T?) {
        result = value
        complete = true
    }
}
