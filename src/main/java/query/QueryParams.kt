package query

/** A query's limit and order. */
class QueryParams(private val limit: Int? = null, private val orderBy: String? = null) {
    /** "l" for the limit and "i" for the order, each left out when null. */
    fun toWireParams(): Map<String, Any?> {
        val params = HashMap<String, Any?>()
        // A limit of zero or an empty order is still sent; only null is left out.
        if (limit != null) {
            params["l"] = limit
        }
        if (orderBy != null) {
            params["i"] = orderBy
        }
        return params
    }
}
