package connection

/** A listen's path and wire parameters: the key of the connection's listens. */
data class ListenQuerySpec(val path: List<String>, val queryParams: Map<String, Any?>)
