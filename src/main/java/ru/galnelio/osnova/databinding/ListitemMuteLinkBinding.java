/*
 * Binds the listitem_mute_link layout, a ConstraintLayout row with a chevron image and a text
 * view. bind looks up the chevron first, then the text, and returns a binding only when both
 * exist. Otherwise it throws a NullPointerException naming the first missing id. The inflate
 * overloads inflate the layout and pass the root to bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemMuteLinkBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView chevronImageView;
    @NonNull
    public final MaterialTextView textView;

    private ListitemMuteLinkBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView chevronImageView,
        @NonNull MaterialTextView textView) {
        this.rootView = rootView;
        this.chevronImageView = chevronImageView;
        this.textView = textView;
    }

    @NonNull
    public static ListitemMuteLinkBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.chevronImageView;
        // id already names chevronImageView, so a missing chevron is reported without any further
        // lookup. textView is searched only after the chevron is found.
        AppCompatImageView chevronImageView =
            (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.chevronImageView);
        if (chevronImageView != null) {
            id = R.id.textView;
            MaterialTextView textView = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.textView);
            if (textView != null) {
                // The cast to ConstraintLayout runs after both children are found, so a missing
                // child is reported before a wrong root type.
                return new ListitemMuteLinkBinding((ConstraintLayout) rootView, chevronImageView, textView);
            }
        }
        // Reached with id naming whichever lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListitemMuteLinkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemMuteLinkBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // Inflating with attachToRoot false still applies parent's layout params. Attaching
        // happens below and throws if attachToRoot is true with a null parent.
        View root = inflater.inflate(R.layout.listitem_mute_link, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
