package update

import coroutines.Continuation
import functions.BinaryFunction

/** Applies transform to the value and continuation it is invoked with. */
class TransformBlock(private val transform: BinaryFunction?, continuation: Continuation?) : BinaryFunction {
    override fun invoke(value: Any?, continuation: Any?): Any? = transform!!(value, continuation)
}
