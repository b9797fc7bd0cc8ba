// Stand-in for the reader library's FolioWebView: only the members this project calls.
package com.folioreader.ui.view

import android.content.Context
import android.webkit.WebView

open class FolioWebView(context: Context) : WebView(context) {
    var webViewPager: DirectionalViewpager? = null
    var e = 0f
}
