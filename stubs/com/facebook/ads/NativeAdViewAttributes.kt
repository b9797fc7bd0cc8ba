// Stand-in for the Audience Network SDK's NativeAdViewAttributes: only the members this project calls.
package com.facebook.ads

import android.content.Context
import android.graphics.Color

class NativeAdViewAttributes(context: Context) {
    var backgroundColor = Color.WHITE
}
