/*
 * Keeps a text paint and applies each loaded typeface to it.
 */
package text

import android.graphics.Typeface
import android.text.TextPaint

class TextDrawableHelper {
    val textPaint = TextPaint()

    fun onTypefaceLoaded(typeface: Typeface) {
        textPaint.typeface = typeface
    }
}
