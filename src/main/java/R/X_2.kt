package R

import android.os.Build

object X_2 {
    // Whether views can post per-frame callbacks.
    val a = Build.VERSION.SDK_INT >= 16
}
