/*
 * Holds the Toolbar that ToolbarActionBar passes in when it is built.
 */
package appbar

import android.widget.Toolbar

class DecorToolbar(@JvmField val toolbar: Toolbar)
