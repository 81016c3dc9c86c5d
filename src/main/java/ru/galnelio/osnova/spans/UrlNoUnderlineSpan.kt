/*
 * URL span that keeps URLSpan's link colour and click behaviour but turns off the underline after
 * super sets it.
 */
package ru.galnelio.osnova.spans

import android.text.TextPaint
import android.text.style.URLSpan

class UrlNoUnderlineSpan(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
