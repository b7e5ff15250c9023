// Stand-in for AndroidX's record of a launch for result: a, who launched; b, the request code.
package androidx.fragment.app

class Q_2(@JvmField val a: String, @JvmField val b: Int)
