package appbar

import android.view.Window
import android.widget.Toolbar

/** An action bar shown by a toolbar, whose panels the window callback opens and closes. */
class ToolbarActionBar(toolbar: Toolbar, @JvmField val windowCallback: Window.Callback) {
    /**
     * Wraps the toolbar passed in, which is not kept as a field of its own.
     */
    @JvmField
    val decorToolbar = DecorToolbar(toolbar)
}
