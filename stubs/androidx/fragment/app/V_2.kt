// Stand-in for AndroidX's fragment manager: E, the launches for result; c, the fragment store.
package androidx.fragment.app

class V_2 {
    @JvmField
    val E = java.util.ArrayDeque<Q_2>()

    @JvmField
    val c = FragmentStore()
}
