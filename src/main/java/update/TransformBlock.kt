package update

import kotlin.coroutines.Continuation

/** Applies transform to the value and continuation it is invoked with. */
class TransformBlock(private val transform: ((Any?, Any?) -> Any?)?, continuation: Continuation<Any?>?) : (Any?, Any?) -> Any? {
    /**
     * Uses the continuation passed to invoke, since the constructor's continuation is not kept.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? = transform!!(value, continuation)
}
