/*
 * Holds one FolioWebView in its field b, fixed at construction.
 */
package i2

import com.folioreader.ui.view.FolioWebView

class o_2(val b: FolioWebView)
