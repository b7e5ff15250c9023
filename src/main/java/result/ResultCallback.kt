/*
 * Receives an activity result, passed as any value, possibly null.
 */
package result

interface ResultCallback {
    fun onActivityResult(result: Any?)
}
