// Stand-in for the Audience Network's DynamicLoaderFactory: only the members this project calls.
package com.facebook.ads.internal.dynamicloading

import android.content.Context
import com.facebook.ads.internal.api.MediaViewApi

object DynamicLoaderFactory {
    fun makeLoader(context: Context) = DynamicLoader()
}

class DynamicLoader {
    fun createMediaViewApi() = MediaViewApi()
}
