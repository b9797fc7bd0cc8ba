package i

import android.content.Context
import android.view.Menu
import android.view.Window
import m.MenuBuilder

/** An action bar whose panel menu is built by [windowCallback]. */
class ToolbarActionBar(context: Context, val windowCallback: Window.Callback) {
    private val menu = MenuBuilder(context)

    fun x(): Menu = menu
}
