/*
 * Wraps a listitem_mock_entry layout whose root is itself a MockEntryView, so no child lookup is
 * needed. bind casts the root once and stores it in both rootView and mockEntryView, which
 * therefore point to the same object. Both inflate overloads end in bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.galnelio.osnova.view.MockEntryView;
import ru.elbevik.app.torravo.R;

public final class ListitemMockEntryBinding implements ViewBinding {
    @NonNull
    private final MockEntryView rootView;
    @NonNull
    public final MockEntryView mockEntryView;

    private ListitemMockEntryBinding(@NonNull MockEntryView rootView, @NonNull MockEntryView mockEntryView) {
        this.rootView = rootView;
        this.mockEntryView = mockEntryView;
    }

    @NonNull
    public static ListitemMockEntryBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // A root of any other class throws a ClassCastException here. The same reference then
        // fills both constructor arguments.
        MockEntryView mockEntryView = (MockEntryView) rootView;
        return new ListitemMockEntryBinding(mockEntryView, mockEntryView);
    }

    @NonNull
    @Override
    public MockEntryView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemMockEntryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemMockEntryBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is not passed to the inflater. The root is added to parent below instead,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.listitem_mock_entry, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
