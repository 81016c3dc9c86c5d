package ru.galnelio.osnova.util.helper;

import android.content.Context;

import ru.galnelio.osnova.ktx.TypesExtensionsKt;

/**
 * Converts dp to pixels with the given context's display metrics.
 */
public class DimensionHelper {
    private final Context context;

    public DimensionHelper(Context context) {
        this.context = context;
    }

    public int dpToPx(float dp) {
        return Math.round(TypesExtensionsKt.dpToPxFloat(dp, context));
    }
}
