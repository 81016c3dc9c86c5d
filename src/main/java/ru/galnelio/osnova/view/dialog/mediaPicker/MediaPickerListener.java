/*
 * Callbacks that report a selected media Uri, or a request to open the camera or the gallery.
 */
package ru.galnelio.osnova.view.dialog.mediaPicker;

import android.net.Uri;

public interface MediaPickerListener {
    void onMediaSelected(Uri uri);

    void onCameraRequested();
    void onGalleryRequested();
}
