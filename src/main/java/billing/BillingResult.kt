package billing

/** a: the response code; b: the debug message. */
class BillingResult(@JvmField val a: Int, @JvmField val b: String)
