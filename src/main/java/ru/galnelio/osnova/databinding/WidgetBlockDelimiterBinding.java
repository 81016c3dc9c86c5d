/*
 * Wraps the widget_block_delimiter layout, whose whole tree is a single text view. bind only
 * checks the root for null and casts it, since there are no children to resolve by id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockDelimiterBinding implements ViewBinding {
    @NonNull
    private final MaterialTextView rootView;

    /**
     * The holder keeps only the root because the layout has no child views with ids to bind.
     */
    private WidgetBlockDelimiterBinding(@NonNull MaterialTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public MaterialTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetBlockDelimiterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetBlockDelimiterBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_block_delimiter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return WidgetBlockDelimiterBinding.bind(root);
    }

    @NonNull
    public static WidgetBlockDelimiterBinding bind(@NonNull View rootView) {
        // Rejects null with NullPointerException carrying the message "rootView". Without this
        // check, the cast below would accept null and getRoot would return null.
        Objects.requireNonNull(rootView, "rootView");

        // A root of any class other than MaterialTextView throws ClassCastException here.
        MaterialTextView root = (MaterialTextView) rootView;
        return new WidgetBlockDelimiterBinding(root);
    }
}
