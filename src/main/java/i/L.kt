package i

import android.content.Context
import android.view.Menu
import android.view.Window
import m.l_2

/** An action bar whose panel menu is built by window callback `b`. */
class L(context: Context, val b: Window.Callback) {
    private val a = l_2(context)

    fun x(): Menu = a
}
