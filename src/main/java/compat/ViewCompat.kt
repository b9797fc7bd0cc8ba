package compat

import android.view.View
import android.view.ViewPropertyAnimator
import java.util.WeakHashMap

object ViewCompat {
    val animatorMap = WeakHashMap<View, ViewPropertyAnimator>()
}
