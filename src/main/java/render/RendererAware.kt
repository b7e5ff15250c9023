/*
 * Takes a renderer to attach or detach, and is told of a resume.
 */
package render

interface RendererAware {
    fun attachRenderer(renderer: io.flutter.embedding.engine.renderer.j?)

    fun detachRenderer()

    fun onResume()
}
