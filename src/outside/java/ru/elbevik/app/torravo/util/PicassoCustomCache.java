/*
 * Returns Picasso's shared instance for the context, with no custom cache configured.
 */
package ru.elbevik.app.torravo.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoCustomCache {
    public static Picasso getPicasso(Context context) {
        return Picasso.with(context);
    }
}
