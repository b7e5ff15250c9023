/*
 * Holds the renderer, or null until one is assigned.
 */
package render

class RendererHolder {
    @JvmField
    var renderer: io.flutter.embedding.engine.renderer.j? = null
}
