/*
 * Supplies a value on each call to get, which may be null.
 */
package provide

interface Provider {
    fun get(): Any?
}
