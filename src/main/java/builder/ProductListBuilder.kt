/*
 * Holds a product list of any element type, null until assigned.
 */
package builder

class ProductListBuilder {
    @JvmField
    var productList: List<*>? = null
}
