// Stand-in for a Flutter engine text-editing listener type.
package io.flutter.plugin.editing

interface a_2
