/*
 * A billing response code with its debug message, as two fields.
 */
package billing

class BillingResult(@JvmField val responseCode: Int, @JvmField val debugMessage: String)
