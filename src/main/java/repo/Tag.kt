package repo

/** Numbers a tagged query on the wire. */
class Tag(@JvmField val number: Long)
