// Stand-in for the Audience Network's view API types: only the members this project calls.
package com.facebook.ads.internal.api

import android.content.Context
import android.view.View
import com.facebook.ads.MediaView

class AdViewConstructorParams(private val context: Context) {
    fun getContext() = context
}

open class AdComponentViewApi

class MediaViewApi : AdComponentViewApi() {
    // The loaded API builds the media view's content.
    fun initialize(params: AdViewConstructorParams, view: MediaView) = view.addView(View(params.getContext()))
}
