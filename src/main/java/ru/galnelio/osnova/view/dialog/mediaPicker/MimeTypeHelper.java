/*
 * Stateless MIME type checks, reached through the INSTANCE singleton because the constructor is
 * private.
 */
package ru.galnelio.osnova.view.dialog.mediaPicker;

import kotlin.text.StringsKt;

public final class MimeTypeHelper {
    public static final MimeTypeHelper INSTANCE = new MimeTypeHelper();

    private MimeTypeHelper() {}

    public final boolean isVideo(String mimeType) {
        // The prefix match is case-sensitive because ignoreCase is false: null or "Video/mp4"
        // gives false, and "video/mp4" gives true.
        return mimeType != null ? StringsKt.startsWith(mimeType, "video", false) : false;
    }

    public final boolean isImage(String mimeType) {
        return mimeType != null ? StringsKt.startsWith(mimeType, "image", false) : false;
    }

}
