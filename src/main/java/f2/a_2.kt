package f2

import android.view.View

/** The ad views an ad callback lays out: `e` the banner, `f` the native ad. */
class AdViews(val e: View, val f: View)

class a_2(val b: AdViews)

class j(val b: AdViews)
