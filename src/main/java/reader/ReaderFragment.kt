/*
 * A fragment holding an optional loading view and web view; applyRangyString passes a highlights
 * string to the page's setHighlights script.
 */
package reader

import android.app.Fragment
import android.content.Context
import android.view.View
import android.webkit.WebView

class ReaderFragment : Fragment() {
    class LoadingView(context: Context) : View(context) {
        fun show() {
            visibility = VISIBLE
        }
    }

    var loadingView: LoadingView? = null
    var webView: WebView? = null

    fun applyRangyString(rangy: String) {
        // Throws NullPointerException while webView is unset.
        webView!!.loadUrl("javascript:setHighlights(\"$rangy\")")
    }
}
