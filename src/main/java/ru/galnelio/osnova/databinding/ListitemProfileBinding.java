/*
 * Binds the listitem_profile layout: a ConstraintLayout row with an arrow icon, an avatar image, a
 * Guideline, and name and summary text views. bind finds the five children in order and returns a
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing one. The inflate overloads inflate the layout and pass the root to bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemProfileBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView arrowIcon;
    @NonNull
    public final AppCompatImageView avatarImage;
    /**
     * Guideline is a View inside the ConstraintLayout, so it is looked up and required just like
     * the visible children.
     */
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final MaterialTextView nameText;
    @NonNull
    public final MaterialTextView summaryText;

    private ListitemProfileBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView arrowIcon,
        @NonNull AppCompatImageView avatarImage, @NonNull Guideline guideline, @NonNull MaterialTextView nameText,
        @NonNull MaterialTextView summaryText) {
        this.rootView = rootView;
        this.arrowIcon = arrowIcon;
        this.avatarImage = avatarImage;
        this.guideline = guideline;
        this.nameText = nameText;
        this.summaryText = summaryText;
    }

    @NonNull
    public static ListitemProfileBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.arrowIcon;
        // The order is arrowIcon, avatarImage, guideline, nameText, summaryText, and id is set
        // before each lookup. For example, with the first three present and nameText missing, id
        // holds nameText and summaryText is never searched.
        AppCompatImageView arrowIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.arrowIcon);
        if (arrowIcon != null) {
            id = R.id.avatarImage;
            AppCompatImageView avatarImage =
                (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.avatarImage);
            if (avatarImage != null) {
                id = R.id.guideline;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
                if (guideline != null) {
                    id = R.id.nameText;
                    MaterialTextView nameText = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.nameText);
                    if (nameText != null) {
                        id = R.id.summaryText;
                        MaterialTextView summaryText =
                            (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.summaryText);
                        if (summaryText != null) {
                            // The root is cast to ConstraintLayout only after all five children
                            // are found, so a missing child is reported before a wrong root type.
                            return new ListitemProfileBinding((ConstraintLayout) rootView, arrowIcon, avatarImage,
                                guideline, nameText, summaryText);
                        }
                    }
                }
            }
        }
        // Every failed branch falls through to here, with id still naming the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListitemProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemProfileBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating with attachToRoot false still gives the root parent's layout params. Attaching
        // happens below and requires a non-null parent when attachToRoot is true.
        View root = inflater.inflate(R.layout.listitem_profile, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
