/*
 * Binds the listitem_news_widget_footer layout: a FrameLayout root containing a ConstraintLayout
 * used as a show-more button and a text view. bind checks showMoreButton and then title, and
 * returns a binding only when both are present. The inflate overloads pass the inflated root to
 * bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemNewsWidgetFooterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final ConstraintLayout showMoreButton;
    @NonNull
    public final MaterialTextView title;

    private ListitemNewsWidgetFooterBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout showMoreButton,
        @NonNull MaterialTextView title) {
        this.rootView = rootView;
        this.showMoreButton = showMoreButton;
        this.title = title;
    }

    @NonNull
    public static ListitemNewsWidgetFooterBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.showMoreButton;
        // If showMoreButton is missing, id still names it and title is never searched.
        ConstraintLayout showMoreButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.showMoreButton);
        if (showMoreButton != null) {
            // The title id comes from com.facebook.core.R, not the app's R class, so the lookup
            // succeeds only for a view carrying that id. If the view is missing, the error message
            // reports that resource's name.
            id = com.facebook.core.R.id.title;
            MaterialTextView title =
                (MaterialTextView) ViewBindings.findChildViewById(rootView, com.facebook.core.R.id.title);
            if (title != null) {
                // The root is cast to FrameLayout only after both children are found.
                return new ListitemNewsWidgetFooterBinding((FrameLayout) rootView, showMoreButton, title);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListitemNewsWidgetFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemNewsWidgetFooterBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent only supplies layout params here. Adding to it happens below and needs a
        // non-null parent when attachToRoot is true.
        View root = inflater.inflate(R.layout.listitem_news_widget_footer, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
