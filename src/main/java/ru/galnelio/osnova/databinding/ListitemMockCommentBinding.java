/*
 * Wraps a listitem_mock_comment layout whose root is itself a MockCommentView, so no child lookup
 * is needed. bind casts the root once and stores it in both rootView and mockCommentView, which
 * are therefore the same object. Both inflate overloads end in bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.galnelio.osnova.view.MockCommentView;
import ru.elbevik.app.torravo.R;

public final class ListitemMockCommentBinding implements ViewBinding {
    @NonNull
    private final MockCommentView rootView;
    @NonNull
    public final MockCommentView mockCommentView;

    private ListitemMockCommentBinding(@NonNull MockCommentView rootView, @NonNull MockCommentView mockCommentView) {
        this.rootView = rootView;
        this.mockCommentView = mockCommentView;
    }

    @NonNull
    public static ListitemMockCommentBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // A root of any other class throws a ClassCastException here. The same reference then
        // fills both constructor arguments.
        MockCommentView mockCommentView = (MockCommentView) rootView;
        return new ListitemMockCommentBinding(mockCommentView, mockCommentView);
    }

    @NonNull
    @Override
    public MockCommentView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemMockCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemMockCommentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // attachToRoot is not passed to the inflater. The root is added to parent below instead,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.listitem_mock_comment, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
