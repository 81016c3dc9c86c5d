/*
 * Exposes media folders and media items as StateFlow lists for observers to collect, plus an
 * update() entry point.
 */
package ru.galnelio.osnova.view.dialog.mediaPicker;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

public interface MediaPickerProvider {
    StateFlow<List<MediaFolder>> getMediaFolders();
    StateFlow<List<MediaItem>> getMediaItems();

    void update();
}
