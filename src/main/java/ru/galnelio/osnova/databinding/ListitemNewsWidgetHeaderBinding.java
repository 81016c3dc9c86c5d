/*
 * Binds the listitem_news_widget_header layout: a ConstraintLayout root with a MaterialCardView
 * hide button, its icon and label, and a separate OsnovaTextView. bind finds the four children in
 * a fixed order and builds the binding only when all of them exist, so every public field is
 * non-null afterwards. The inflate overloads inflate the layout, may attach it, and pass it to
 * bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class ListitemNewsWidgetHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MaterialCardView hideButton;
    @NonNull
    public final ImageView hideButtonIcon;
    @NonNull
    public final OsnovaTextView hideButtonText;
    @NonNull
    public final OsnovaTextView osnovaTextView;

    private ListitemNewsWidgetHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView hideButton,
        @NonNull ImageView hideButtonIcon, @NonNull OsnovaTextView hideButtonText,
        @NonNull OsnovaTextView osnovaTextView) {
        this.rootView = rootView;
        this.hideButton = hideButton;
        this.hideButtonIcon = hideButtonIcon;
        this.hideButtonText = hideButtonText;
        this.osnovaTextView = osnovaTextView;
    }

    @NonNull
    public static ListitemNewsWidgetHeaderBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.hideButton;
        // The lookup order is hideButton, hideButtonIcon, hideButtonText, osnovaTextView, and id
        // is set before each one. For example, with hideButton and its icon present but
        // hideButtonText absent, the message names hideButtonText and osnovaTextView is never
        // searched.
        MaterialCardView hideButton = (MaterialCardView) ViewBindings.findChildViewById(rootView, R.id.hideButton);
        if (hideButton != null) {
            id = R.id.hideButtonIcon;
            // The icon and label are searched from rootView, not from hideButton, so they are
            // found wherever they sit beneath the root.
            ImageView hideButtonIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.hideButtonIcon);
            if (hideButtonIcon != null) {
                id = R.id.hideButtonText;
                OsnovaTextView hideButtonText =
                    (OsnovaTextView) ViewBindings.findChildViewById(rootView, R.id.hideButtonText);
                if (hideButtonText != null) {
                    id = R.id.osnovaTextView;
                    OsnovaTextView osnovaTextView =
                        (OsnovaTextView) ViewBindings.findChildViewById(rootView, R.id.osnovaTextView);
                    if (osnovaTextView != null) {
                        // The root is cast only after all four children are found, so a missing
                        // child is reported before a wrong root type.
                        return new ListitemNewsWidgetHeaderBinding((ConstraintLayout) rootView, hideButton,
                            hideButtonIcon, hideButtonText, osnovaTextView);
                    }
                }
            }
        }
        // Every failed branch ends here, with id naming the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListitemNewsWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemNewsWidgetHeaderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating with attachToRoot false still gives the root parent's layout params. addView
        // below does the attaching and requires a non-null parent.
        View root = inflater.inflate(R.layout.listitem_news_widget_header, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
