/*
 * Carries an optional text drawable helper for a typeface request.
 */
package font

import text.TextDrawableHelper

class TypefaceRequest(val helper: TextDrawableHelper?)
