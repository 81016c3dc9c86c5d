/*
 * Binds the listitem_mute layout, a ConstraintLayout row that holds an avatar image, a title, a
 * FrameLayout mute button and two icons. bind finds each child by id in a fixed nested order and
 * builds the binding only when all five are found. The root itself is exposed twice, as rootView
 * and rootLayout. The inflate overloads inflate the layout, may add it to a parent, and pass it to
 * bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemMuteBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ShapeableImageView avatarImage;
    /**
     * Same object as rootView, because bind casts the root and passes it for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout muteButton;
    @NonNull
    public final AppCompatImageView muteIcon;
    @NonNull
    public final AppCompatImageView removeIcon;
    @NonNull
    public final MaterialTextView titleText;

    private ListitemMuteBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatarImage,
        @NonNull ConstraintLayout rootLayout, @NonNull FrameLayout muteButton, @NonNull AppCompatImageView muteIcon,
        @NonNull AppCompatImageView removeIcon, @NonNull MaterialTextView titleText) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.rootLayout = rootLayout;
        this.muteButton = muteButton;
        this.muteIcon = muteIcon;
        this.removeIcon = removeIcon;
        this.titleText = titleText;
    }

    @NonNull
    public static ListitemMuteBinding bind(@NonNull View rootView) {
        // id of the view being looked up, reported if it is missing
        int id = R.id.avatarImage;
        // Each lookup runs only after the previous one succeeds, and id is set just before it. The
        // exception therefore names the first missing view in the order avatarImage, muteButton,
        // muteIcon, removeIcon, titleText. For example, with avatarImage present and muteButton
        // missing, id stays at muteButton and the later views are never searched.
        ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.avatarImage);
        if (avatarImage != null) {
            // The root needs no lookup and is cast directly. The cast runs only after avatarImage
            // is found, so a missing avatarImage is reported before a wrong root type.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.muteButton;
            FrameLayout muteButton = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.muteButton);
            if (muteButton != null) {
                id = R.id.muteIcon;
                AppCompatImageView muteIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.muteIcon);
                if (muteIcon != null) {
                    id = R.id.removeIcon;
                    AppCompatImageView removeIcon =
                        (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.removeIcon);
                    if (removeIcon != null) {
                        id = R.id.titleText;
                        MaterialTextView titleText =
                            (MaterialTextView) ViewBindings.findChildViewById(rootView, R.id.titleText);
                        if (titleText != null) {
                            return new ListitemMuteBinding(rootLayout, avatarImage, rootLayout, muteButton, muteIcon,
                                removeIcon, titleText);
                        }
                    }
                }
            }
        }
        // Every failed branch falls through to here with id still holding the view that was not
        // found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ListitemMuteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("unused")
    @NonNull
    public static ListitemMuteBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToRoot) {
        // The parent is used only for layout params during inflation. When attachToRoot is true,
        // the root is added by hand below, so parent must not be null then.
        View root = inflater.inflate(R.layout.listitem_mute, parent, false);
        if (attachToRoot) {
            parent.addView(root);
        }
        return bind(root);
    }
}
