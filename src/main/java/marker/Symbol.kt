package marker

/** A marker value, told apart from every other value by identity. */
class Symbol(@JvmField val symbol: String)
