/*
 * Crops a bitmap to its centered square for Picasso and recycles the source once a separate bitmap
 * has been made.
 */
package ru.galnelio.osnova.util.picasso

import android.graphics.Bitmap

import com.squareup.picasso.Transformation

class CropSquareTransformation : Transformation {

    private var mWidth = 0
    private var mHeight = 0

    override fun key(): String {
        return "CropSquareTransformation(width=$mWidth, height=$mHeight)"
    }

    override fun transform(source: Bitmap): Bitmap {
        val size = Math.min(source.width, source.height)

        // Offsets center the square: a 300x200 source gives size 200, mWidth 50 and mHeight 0,
        // which key() then reports.
        mWidth = (source.width - size) / 2
        mHeight = (source.height - size) / 2

        val bitmap = Bitmap.createBitmap(source, mWidth, mHeight, size, size)
        if (bitmap != source) {
            source.recycle()
        }
        return bitmap
    }

}
