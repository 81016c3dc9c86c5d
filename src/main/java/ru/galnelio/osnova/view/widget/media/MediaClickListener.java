/*
 * Callback that receives a click on a media view of type T.
 */
package ru.galnelio.osnova.view.widget.media;

import android.view.View;

public interface MediaClickListener<T extends View> {

    void onClick(T view);
}
