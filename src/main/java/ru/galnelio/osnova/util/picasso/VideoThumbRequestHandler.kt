/*
 * Serves Picasso requests whose URI scheme equals SCHEME_VIDEO: the URI host is read as a video
 * id, its MediaStore mini thumbnail is scaled to a 200-pixel square, and the result is returned as
 * loaded from disk.
 */
package ru.galnelio.osnova.util.picasso

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore

import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler

class VideoThumbRequestHandler(val context: Context) : RequestHandler() {
    companion object {
        var SCHEME_VIDEO = "videorequest"
        const val SQUARE_SIZE = 200
    }

    override fun canHandleRequest(data: Request): Boolean {
        val scheme = data.uri.scheme
        return SCHEME_VIDEO == scheme
    }

    override fun load(data: Request, networkPolicy: Int): Result {
        // The host must be present and numeric, or toLong or the !! throws.
        val bitmap = data.uri.host?.let {
            ThumbnailUtils.extractThumbnail(MediaStore.Video.Thumbnails.getThumbnail(context.contentResolver, it.toLong(), MediaStore.Video.Thumbnails.MINI_KIND, null), SQUARE_SIZE, SQUARE_SIZE)
        }!!

        return Result(bitmap, Picasso.LoadedFrom.DISK)
    }
}
