/*
 * Gives typed access to the widget_block_code layout, a horizontal scroll view holding one text
 * view. bind finds the text view by id, then casts the root, and stores that root both as rootView
 * and as codeScrollView. A missing text view ends in NullPointerException naming its id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockCodeBinding implements ViewBinding {
    @NonNull
    private final HorizontalScrollView rootView;

    @NonNull
    public final MaterialTextView codeText;

    /**
     * This is the same object as rootView, the scrolling container that getRoot also returns.
     */
    @NonNull
    public final HorizontalScrollView codeScrollView;

    private WidgetBlockCodeBinding(@NonNull HorizontalScrollView rootView,
                                   @NonNull MaterialTextView codeText,
                                   @NonNull HorizontalScrollView codeScrollView) {
        this.rootView = rootView;
        this.codeText = codeText;
        this.codeScrollView = codeScrollView;
    }

    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetBlockCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetBlockCodeBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; a true attachToParent with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(R.layout.widget_block_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return WidgetBlockCodeBinding.bind(root);
    }

    @NonNull
    public static WidgetBlockCodeBinding bind(@NonNull View rootView) {

        // Here the child lookup comes before the root cast, so a missing codeText is reported even
        // when the root is also of the wrong class.
        int id = R.id.codeText;
        MaterialTextView codeText = ViewBindings.findChildViewById(rootView, id);
        if (codeText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // A root that is not a HorizontalScrollView throws ClassCastException; findChildViewById
        // searches only below the root, which is why the root is cast and not found by id.
        HorizontalScrollView codeScrollView = (HorizontalScrollView) rootView;
        return new WidgetBlockCodeBinding(codeScrollView, codeText, codeScrollView);
    }
}
