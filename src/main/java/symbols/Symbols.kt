package symbols

import marker.Symbol

/**
 * NULL is a single instance and is compared by identity.
 */
object Symbols {
    /** Stands in a state slot for null. */
    @JvmField
    val NULL = Symbol("NULL")
}
