// Stand-in for the result of a call to the Dart side: success does nothing more, an error is logged.
package androidx.fragment.app

import android.util.Log

class N_2(kind: Int) {
    fun success() {}

    fun error(e: Throwable) {
        Log.e("N_2", e.message, e)
    }
}
