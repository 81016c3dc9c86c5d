/*
 * Loads fonts by file name from the assets fonts/ folder and keeps each Typeface in a static
 * Hashtable. Repeated requests for the same name reuse the first loaded object.
 */
package ru.elbevik.app.torravo.util.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypeFaceHelper {

    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>(4);

    public static Typeface loadTypeface(Context context, String assetName) {
        Typeface tempTypeface = cache.get(assetName);
        if (tempTypeface == null) {
            String fontPath = "fonts/" + assetName;
            tempTypeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            cache.put(assetName, tempTypeface);
        }
        return tempTypeface;
    }
}
