// Stand-in for the Facebook Audience Network MediaView: only the members this project calls.
package com.facebook.ads

import android.content.Context
import android.widget.FrameLayout
import com.facebook.ads.internal.api.AdComponentViewApi
import com.facebook.ads.internal.api.AdViewConstructorParams
import com.facebook.ads.internal.api.MediaViewApi

open class MediaView(context: Context) : FrameLayout(context) {
    val mConstructorParams = AdViewConstructorParams(context)
    var mAdComponentViewApi: AdComponentViewApi? = null
    lateinit var mMediaViewApi: MediaViewApi

    fun attachAdComponentViewApi(api: AdComponentViewApi) { mAdComponentViewApi = api }
}
