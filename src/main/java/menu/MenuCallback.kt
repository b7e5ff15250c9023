/*
 * Receives a menu's item selections and mode changes, with the MenuBuilder involved.
 */
package menu

import android.view.MenuItem

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuBuilder?, item: MenuItem?): Boolean

    fun onMenuModeChange(menu: MenuBuilder)
}
