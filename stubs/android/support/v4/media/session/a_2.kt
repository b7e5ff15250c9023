// Stand-in for the support library's helpers: an assertion, and a path as a string.
package android.support.v4.media.session

object a_2 {
    @JvmStatic
    fun m(condition: Boolean, message: String) {
        if (!condition) {
            throw AssertionError(message)
        }
    }

    /** The path as /a/b, or / when empty. */
    @JvmStatic
    fun o(path: List<String>): String = "/" + path.joinToString("/")
}
