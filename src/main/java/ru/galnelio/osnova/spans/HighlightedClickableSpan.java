/*
 * Contract for a span that handles a long click on a View, returning a boolean.
 */
package ru.galnelio.osnova.spans;

import android.view.View;

public interface HighlightedClickableSpan {
    boolean onLongClick(View view);
}
