// Stand-in for the Audience Network SDK's NativeAdView: only the members this project calls.
package com.facebook.ads

import android.content.Context
import android.view.View

object NativeAdView {
    fun render(context: Context, ad: NativeAd, attributes: NativeAdViewAttributes): View =
        View(context).apply { setBackgroundColor(attributes.backgroundColor) }
}
