/*
 * Holds a single WebView in its field f, set at construction.
 */
package g3

import android.webkit.WebView

class d_2(val f: WebView)
