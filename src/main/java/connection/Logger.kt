/*
 * Logs debug messages under the PersistentConnection tag whatever the flag; logsDebug only reports
 * it.
 */
package connection

import android.util.Log

class Logger(private val debugEnabled: Boolean) {
    fun logsDebug(): Boolean = debugEnabled

    fun debug(message: String, e: Throwable?) {
        Log.d("PersistentConnection", message, e)
    }
}
