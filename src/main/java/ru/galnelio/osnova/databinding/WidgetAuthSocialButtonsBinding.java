/*
 * Gives typed access to the views of the widget_auth_social_buttons layout. That layout holds
 * three large card buttons, each with an icon and a text, and three small card buttons, each with
 * only an icon, all inside one ConstraintLayout. Both inflate methods build the view tree and hand
 * it to bind. bind looks up every child by id and either returns a holder with all fields filled
 * or throws on the first id it cannot find. The holder keeps no other state, and its fields never
 * change after construction.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetAuthSocialButtonsBinding implements ViewBinding {
    /**
     * This is the same object as socialButtonsLayout, because bind passes the cast root view for
     * both, so getRoot() and that field return one view.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Large buttons 1 to 3 each come as a card, the icon inside it and a text view, and bind
     * requires all three views for each button.
     */
    @NonNull
    public final MaterialCardView authButtonBig1;

    @NonNull
    public final AppCompatImageView authButtonBig1Icon;

    @NonNull
    public final MaterialTextView authButtonBig1Text;

    @NonNull
    public final MaterialCardView authButtonBig2;

    @NonNull
    public final AppCompatImageView authButtonBig2Icon;

    @NonNull
    public final MaterialTextView authButtonBig2Text;

    @NonNull
    public final MaterialCardView authButtonBig3;

    @NonNull
    public final AppCompatImageView authButtonBig3Icon;

    @NonNull
    public final MaterialTextView authButtonBig3Text;

    /**
     * Small buttons 1 to 3 have a card and an icon but no text view, so there is no
     * authButtonSm*Text field to set.
     */
    @NonNull
    public final MaterialCardView authButtonSm1;

    @NonNull
    public final AppCompatImageView authButtonSm1Icon;

    @NonNull
    public final MaterialCardView authButtonSm2;

    @NonNull
    public final AppCompatImageView authButtonSm2Icon;

    @NonNull
    public final MaterialCardView authButtonSm3;

    @NonNull
    public final AppCompatImageView authButtonSm3Icon;

    /**
     * This is the root view itself, not a child found by id; see the cast in bind.
     */
    @NonNull
    public final ConstraintLayout socialButtonsLayout;

    /**
     * The constructor is private, so the only way to get an instance is bind (directly or through
     * inflate), which reaches this call only after every lookup succeeded; no field is ever null.
     */
    private WidgetAuthSocialButtonsBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull MaterialCardView authButtonBig1,
                                           @NonNull AppCompatImageView authButtonBig1Icon,
                                           @NonNull MaterialTextView authButtonBig1Text,
                                           @NonNull MaterialCardView authButtonBig2,
                                           @NonNull AppCompatImageView authButtonBig2Icon,
                                           @NonNull MaterialTextView authButtonBig2Text,
                                           @NonNull MaterialCardView authButtonBig3,
                                           @NonNull AppCompatImageView authButtonBig3Icon,
                                           @NonNull MaterialTextView authButtonBig3Text,
                                           @NonNull MaterialCardView authButtonSm1,
                                           @NonNull AppCompatImageView authButtonSm1Icon,
                                           @NonNull MaterialCardView authButtonSm2,
                                           @NonNull AppCompatImageView authButtonSm2Icon,
                                           @NonNull MaterialCardView authButtonSm3,
                                           @NonNull AppCompatImageView authButtonSm3Icon,
                                           @NonNull ConstraintLayout socialButtonsLayout) {
        this.rootView = rootView;
        this.authButtonBig1 = authButtonBig1;
        this.authButtonBig1Icon = authButtonBig1Icon;
        this.authButtonBig1Text = authButtonBig1Text;
        this.authButtonBig2 = authButtonBig2;
        this.authButtonBig2Icon = authButtonBig2Icon;
        this.authButtonBig2Text = authButtonBig2Text;
        this.authButtonBig3 = authButtonBig3;
        this.authButtonBig3Icon = authButtonBig3Icon;
        this.authButtonBig3Text = authButtonBig3Text;
        this.authButtonSm1 = authButtonSm1;
        this.authButtonSm1Icon = authButtonSm1Icon;
        this.authButtonSm2 = authButtonSm2;
        this.authButtonSm2Icon = authButtonSm2Icon;
        this.authButtonSm3 = authButtonSm3;
        this.authButtonSm3Icon = authButtonSm3Icon;
        this.socialButtonsLayout = socialButtonsLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Callers add this view to their hierarchy or set it as content; the child fields are only
        // meaningful while it stays in use.
        return rootView;
    }

    @NonNull
    public static WidgetAuthSocialButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params for, so the root's
        // layout_ attributes are not applied; the caller must add the view with suitable params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetAuthSocialButtonsBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params, while
        // attaching is always false here and done by hand below. If attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.widget_auth_social_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // Binding happens after any attach, so a missing child still throws even though the view
        // may already sit in parent.
        return WidgetAuthSocialButtonsBinding.bind(root);
    }

    @NonNull
    public static WidgetAuthSocialButtonsBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so when a check breaks out it still holds the id that
        // failed; the labeled block sends every failure to the single throw after it.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are missing: if
            // authButtonBig2 and authButtonSm1 are both absent, only authButtonBig2 appears in the
            // message, because the block exits on the first null.
            id = R.id.authButtonBig1;
            MaterialCardView authButtonBig1 = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig1 == null) {
                break missingId;
            }

            id = R.id.authButtonBig1Icon;
            AppCompatImageView authButtonBig1Icon = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig1Icon == null) {
                break missingId;
            }

            id = R.id.authButtonBig1Text;
            MaterialTextView authButtonBig1Text = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig1Text == null) {
                break missingId;
            }

            id = R.id.authButtonBig2;
            MaterialCardView authButtonBig2 = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig2 == null) {
                break missingId;
            }

            id = R.id.authButtonBig2Icon;
            AppCompatImageView authButtonBig2Icon = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig2Icon == null) {
                break missingId;
            }

            id = R.id.authButtonBig2Text;
            MaterialTextView authButtonBig2Text = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig2Text == null) {
                break missingId;
            }

            id = R.id.authButtonBig3;
            MaterialCardView authButtonBig3 = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig3 == null) {
                break missingId;
            }

            id = R.id.authButtonBig3Icon;
            AppCompatImageView authButtonBig3Icon = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig3Icon == null) {
                break missingId;
            }

            id = R.id.authButtonBig3Text;
            MaterialTextView authButtonBig3Text = ViewBindings.findChildViewById(rootView, id);
            if (authButtonBig3Text == null) {
                break missingId;
            }

            id = R.id.authButtonSm1;
            MaterialCardView authButtonSm1 = ViewBindings.findChildViewById(rootView, id);
            if (authButtonSm1 == null) {
                break missingId;
            }

            id = R.id.authButtonSm1Icon;
            AppCompatImageView authButtonSm1Icon = ViewBindings.findChildViewById(rootView, id);
            if (authButtonSm1Icon == null) {
                break missingId;
            }

            id = R.id.authButtonSm2;
            MaterialCardView authButtonSm2 = ViewBindings.findChildViewById(rootView, id);
            if (authButtonSm2 == null) {
                break missingId;
            }

            id = R.id.authButtonSm2Icon;
            AppCompatImageView authButtonSm2Icon = ViewBindings.findChildViewById(rootView, id);
            if (authButtonSm2Icon == null) {
                break missingId;
            }

            id = R.id.authButtonSm3;
            MaterialCardView authButtonSm3 = ViewBindings.findChildViewById(rootView, id);
            if (authButtonSm3 == null) {
                break missingId;
            }

            id = R.id.authButtonSm3Icon;
            AppCompatImageView authButtonSm3Icon = ViewBindings.findChildViewById(rootView, id);
            if (authButtonSm3Icon == null) {
                break missingId;
            }
            // The root is cast rather than looked up, since findChildViewById searches only the
            // views below rootView and would not return rootView itself; a root of another class
            // throws ClassCastException here.
            ConstraintLayout socialButtonsLayout = (ConstraintLayout) rootView;

            // The same layout object is passed as both rootView and socialButtonsLayout.
            return new WidgetAuthSocialButtonsBinding(socialButtonsLayout, authButtonBig1,
                    authButtonBig1Icon, authButtonBig1Text, authButtonBig2,
                    authButtonBig2Icon, authButtonBig2Text, authButtonBig3,
                    authButtonBig3Icon, authButtonBig3Text, authButtonSm1,
                    authButtonSm1Icon, authButtonSm2, authButtonSm2Icon, authButtonSm3,
                    authButtonSm3Icon, socialButtonsLayout);
        }
        // Reached only through a break, with id holding the first missing view. getResourceName
        // turns the numeric id into its package:type/entry name for a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, not as a null field, so callers
        // never see a half-filled holder.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
