/*
 * Wraps the listitem_news_widget_item layout, whose root is a single MaterialTextView. bind casts
 * the root and stores it as both rootView and itemText, so the two fields always refer to the same
 * view. Both inflate overloads end in bind.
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

public final class ListitemNewsWidgetItemBinding implements ViewBinding {
    @NonNull
    private final MaterialTextView rootView;
    @NonNull
    public final MaterialTextView itemText;

    private ListitemNewsWidgetItemBinding(@NonNull MaterialTextView rootView, @NonNull MaterialTextView itemText) {
        this.rootView = rootView;
        this.itemText = itemText;
    }

    @NonNull
    public static ListitemNewsWidgetItemBinding bind(@NonNull View rootView) {
        // A null view fails here with a NullPointerException naming rootView. A view that is not a
        // MaterialTextView fails on the next cast.
        Objects.requireNonNull(rootView, "rootView");
        MaterialTextView itemText = (MaterialTextView) rootView;
        return new ListitemNewsWidgetItemBinding(itemText, itemText);
    }

    @NonNull
    public static ListitemNewsWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public MaterialTextView getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemNewsWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is not passed to the inflater. The root is added below only when asked,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.listitem_news_widget_item, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
