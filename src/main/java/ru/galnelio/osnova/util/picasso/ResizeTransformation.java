/*
 * Picasso transformation that scales a bitmap to fit the given height and width while keeping its
 * aspect ratio. When a new bitmap is created, it recycles the source.
 */
package ru.galnelio.osnova.util.picasso;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class ResizeTransformation implements Transformation {

    private final int height, width;

    public ResizeTransformation(int height, int width) {
        this.height = height;
        this.width = width;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int initialHeight=source.getHeight();
        int initialWidth=source.getWidth();
        float firstRatio=(initialHeight>0?(float) initialWidth/initialHeight:0);
        float secondRatio=(height>0?(float) width/height:0);
        int newHeight;
        int newWidth;
        // A source that is relatively wider fills the target width. For example, 400x200 into
        // 100x100 gives ratios 2.0 and 1.0, so the result is 100x50.
        if (firstRatio>=secondRatio){
            newWidth=width;
            newHeight=(width*initialHeight)/initialWidth;
        } else {
            newHeight=height;
            newWidth=(height*initialWidth)/initialHeight;
        }
        Bitmap result = Bitmap.createScaledBitmap(source, newWidth, newHeight, true);
        // createScaledBitmap can return the source itself, so the source is recycled only when a
        // separate bitmap came back.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    /**
     * Constant key, independent of height and width.
     */
    @Override public String key() {
        return "resize";
    }

}
