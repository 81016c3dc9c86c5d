/*
 * Binds the listitem_post layout: a MaterialCardView root holding an icon and a text view. bind
 * looks up cellIcon and postText, uses the root itself as cardView, and returns a binding only
 * when both children exist. The inflate overloads supply the root.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemPostBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;
    @NonNull
    public final AppCompatImageView cellIcon;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final MaterialTextView postText;

    private ListitemPostBinding(@NonNull MaterialCardView rootView, @NonNull AppCompatImageView cellIcon,
        @NonNull MaterialCardView cardView, @NonNull MaterialTextView postText) {
        this.rootView = rootView;
        this.cellIcon = cellIcon;
        this.cardView = cardView;
        this.postText = postText;
    }

    @NonNull
    public static ListitemPostBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.cellIcon;
        // If cellIcon is missing, id still names cellIcon and control goes straight to the
        // exception.
        AppCompatImageView cellIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.cellIcon);
        if (cellIcon != null) {
            // cardView is the root itself, cast rather than looked up, and it fills both the
            // rootView and cardView arguments.
            MaterialCardView cardView = (MaterialCardView) rootView;
            MaterialTextView postText = (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.postText);
            if (postText != null) {
                return new ListitemPostBinding(cardView, cellIcon, cardView, postText);
            }
            // id is updated after the failed postText search instead of before it. The message is
            // the same either way, because this line runs only when postText was not found.
            id = R.id.postText;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListitemPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemPostBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent supplies layout params only. Attaching happens below and throws on a null
        // parent when attachToRoot is true.
        View root = inflater.inflate(R.layout.listitem_post, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
