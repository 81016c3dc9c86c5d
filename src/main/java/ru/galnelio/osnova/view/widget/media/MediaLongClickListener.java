/*
 * Callback that receives the MediaItem for a long click on media.
 */
package ru.galnelio.osnova.view.widget.media;

public interface MediaLongClickListener {

    void onLongClick(MediaItem mediaItem);
}
