package coroutines

typealias Continuation = kotlin.coroutines.Continuation<Any?>
