// Stand-in for an AndroidX fragment, known by who; s is its activity-result hook.
package androidx.fragment.app

import android.content.Intent

open class Fragment(@JvmField val who: String) {
    open fun s(requestCode: Int, resultCode: Int, data: Intent?) {}
}
