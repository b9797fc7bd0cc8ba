// Stand-in for the Audience Network SDK's NativeBannerAdView: only the members this project calls.
package com.facebook.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup.LayoutParams

object NativeBannerAdView {
    enum class Type(val height: Int) { HEIGHT_50(50), HEIGHT_100(100), HEIGHT_120(120) }

    fun render(context: Context, ad: NativeBannerAd, type: Type, attributes: NativeAdViewAttributes): View =
        View(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, type.height)
            setBackgroundColor(attributes.backgroundColor)
        }
}
