package menu

import android.content.Context

/** The framework's menu, so that it is an android.view.Menu. */
open class MenuBuilder(context: Context) : com.android.internal.view.menu.MenuBuilder(context)
