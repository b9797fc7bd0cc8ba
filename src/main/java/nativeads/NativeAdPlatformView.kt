/*
 * Holds a native ad view's context, creation params and Flutter method channel, with a FrameLayout
 * container; reading either ad before it is assigned throws UninitializedPropertyAccessException.
 */
package nativeads

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdViewAttributes
import com.facebook.ads.NativeBannerAd
import io.flutter.plugin.common.MethodChannel

class NativeAdPlatformView(val context: Context, val params: Map<String, Any?>, val channel: MethodChannel) {
    val container: ViewGroup = FrameLayout(context)
    lateinit var nativeAd: NativeAd
    lateinit var nativeBannerAd: NativeBannerAd

    companion object {
        /**
         * Sets the background only when params has bg_color; an unparseable string throws
         * IllegalArgumentException, and a non-string value throws ClassCastException.
         */
        fun buildAttributes(context: Context, params: Map<String, Any?>) = NativeAdViewAttributes(context).apply {
            (params["bg_color"] as String?)?.let { backgroundColor = Color.parseColor(it) }
        }
    }
}
