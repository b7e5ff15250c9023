package functions

/** A transform: the value and a continuation in, the new value out. */
typealias BinaryFunction = (Any?, Any?) -> Any?
