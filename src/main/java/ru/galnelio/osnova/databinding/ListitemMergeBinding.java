/*
 * Wraps the root LinearLayoutCompat of the listitem_merge layout and exposes it through getRoot,
 * without looking up any child views. Both inflate overloads end in bind, so the cast to
 * LinearLayoutCompat happens in one place.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.elbevik.app.torravo.R;

public final class ListitemMergeBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    private ListitemMergeBinding(@NonNull LinearLayoutCompat rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ListitemMergeBinding bind(@NonNull View rootView) {
        // A null view fails here with a NullPointerException naming rootView. A view of another
        // type fails on the cast below with a ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        return new ListitemMergeBinding((LinearLayoutCompat) rootView);
    }

    @NonNull
    public static ListitemMergeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no parent layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemMergeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent is passed so the inflater can build layout params for it, but attaching is
        // done by hand below, so attachToRoot true needs a non-null parent.
        View root = inflater.inflate(R.layout.listitem_merge, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
