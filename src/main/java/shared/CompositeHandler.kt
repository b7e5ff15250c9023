package shared

import android.widget.EditText
import repo.ListenCallback

/** Holds a kind, what it works on, a listener and a flag, as it is given them. */
class CompositeHandler(
    @JvmField val kind: Int,
    @JvmField val delegate: Any?,
    @JvmField val listener: ListenCallback?,
    @JvmField val flag: Boolean
) {
    /**
     * Makes a kind 0 handler over the text field, with no listener and the flag off.
     */
    constructor(text: EditText) : this(0, text, null, false)
}
