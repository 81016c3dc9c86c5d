/*
 * A URLSpan that keeps URLSpan's link styling but turns off the underline; its only constructor
 * passes a null URL.
 */
package ru.elbevik.app.torravo.view.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    protected URLSpanNoUnderline() {
        super((String) null);
    }
}
