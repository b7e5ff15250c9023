/*
 * A source of one current value, which may be null; MutableState implements it.
 */
package flow

interface ValueFlow {
    val value: Any?
}
