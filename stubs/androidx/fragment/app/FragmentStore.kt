// Stand-in for AndroidX's store of active fragments.
package androidx.fragment.app

class FragmentStore {
    @JvmField
    val active = HashMap<String, Fragment>()

    fun findFragmentByWho(who: String): Fragment? = active[who]
}
