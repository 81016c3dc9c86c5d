/*
 * Passes the color int unchanged to BackgroundColorSpan and adds no behaviour of its own.
 */
package ru.galnelio.osnova.spans;

import android.text.style.BackgroundColorSpan;

public final class BackgroundLinkColorSpan extends BackgroundColorSpan {
    public BackgroundLinkColorSpan(int color) {
        super(color);
    }
}
