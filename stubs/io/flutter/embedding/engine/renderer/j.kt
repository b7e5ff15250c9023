// Stand-in for the Flutter engine's renderer, which is not rebuilt: a plain class.
package io.flutter.embedding.engine.renderer

class j
