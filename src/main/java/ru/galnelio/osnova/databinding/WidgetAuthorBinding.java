/*
 * Gives typed access to the views of the widget_author layout: an avatar and name area, rating and
 * summary texts, a badge image, an action button with icon and text, a write button with icon, and
 * the guideline and nested layouts that position them. inflate creates the tree and passes it to
 * bind. bind resolves fourteen child ids in a fixed order and builds the holder only when all are
 * present. Otherwise it throws, naming the first absent id. getRoot returns the cast top
 * ConstraintLayout, which no other field duplicates.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetAuthorBinding implements ViewBinding {
    /**
     * This holds the cast root passed by bind. Unlike the fields below, it is not found by id, so
     * the layout's root needs no particular id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView actionButton;

    @NonNull
    public final MaterialTextView authorName;

    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final AppCompatImageView buttonActionIcon;

    @NonNull
    public final MaterialTextView buttonActionText;

    /**
     * A Guideline is a view in the tree, so it is looked up and required like the visible
     * children; removing it from the layout makes bind throw.
     */
    @NonNull
    public final Guideline centerGuideline;

    /**
     * nameLayout and userLayout are nested ConstraintLayouts found by id below the root, so they
     * are different objects from rootView.
     */
    @NonNull
    public final ConstraintLayout nameLayout;

    @NonNull
    public final AppCompatImageView plusBadgeImage;

    @NonNull
    public final MaterialTextView ratingText;

    /**
     * The lookup result is assigned to this project's OsnovaTextView type, so a view of another
     * class under summaryText throws ClassCastException at assignment instead of being stored.
     */
    @NonNull
    public final OsnovaTextView summaryText;

    @NonNull
    public final MaterialCardView userCard;

    @NonNull
    public final ConstraintLayout userLayout;

    @NonNull
    public final MaterialCardView writeButton;

    @NonNull
    public final AppCompatImageView writeIcon;

    private WidgetAuthorBinding(@NonNull ConstraintLayout rootView,
                                @NonNull MaterialCardView actionButton,
                                @NonNull MaterialTextView authorName,
                                @NonNull ShapeableImageView avatarImage,
                                @NonNull AppCompatImageView buttonActionIcon,
                                @NonNull MaterialTextView buttonActionText,
                                @NonNull Guideline centerGuideline,
                                @NonNull ConstraintLayout nameLayout,
                                @NonNull AppCompatImageView plusBadgeImage,
                                @NonNull MaterialTextView ratingText,
                                @NonNull OsnovaTextView summaryText,
                                @NonNull MaterialCardView userCard,
                                @NonNull ConstraintLayout userLayout,
                                @NonNull MaterialCardView writeButton,
                                @NonNull AppCompatImageView writeIcon) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.authorName = authorName;
        this.avatarImage = avatarImage;
        this.buttonActionIcon = buttonActionIcon;
        this.buttonActionText = buttonActionText;
        this.centerGuideline = centerGuideline;
        this.nameLayout = nameLayout;
        this.plusBadgeImage = plusBadgeImage;
        this.ratingText = ratingText;
        this.summaryText = summaryText;
        this.userCard = userCard;
        this.userLayout = userLayout;
        this.writeButton = writeButton;
        this.writeIcon = writeIcon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetAuthorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and nothing is attached; the caller decides where the root goes and
        // supplies its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetAuthorBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so the returned root is always the layout's own top view
        // rather than the parent. That is what bind expects to cast.
        View root = inflater.inflate(R.layout.widget_author, parent, false);
        // When this is true, parent must be non-null or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return WidgetAuthorBinding.bind(root);
    }

    @NonNull
    public static WidgetAuthorBinding bind(@NonNull View rootView) {
        // id always names the most recent lookup, so a break leaves the failing id in it for the
        // message after the block.
        int id;
        missingId: {
            // Lookups run in the order below and stop at the first null; with actionButton and
            // writeIcon both absent, only actionButton is reported.
            id = R.id.actionButton;
            MaterialCardView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.authorName;
            MaterialTextView authorName = ViewBindings.findChildViewById(rootView, id);
            if (authorName == null) {
                break missingId;
            }

            id = R.id.avatarImage;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.buttonActionIcon;
            AppCompatImageView buttonActionIcon = ViewBindings.findChildViewById(rootView, id);
            if (buttonActionIcon == null) {
                break missingId;
            }

            id = R.id.buttonActionText;
            MaterialTextView buttonActionText = ViewBindings.findChildViewById(rootView, id);
            if (buttonActionText == null) {
                break missingId;
            }

            id = R.id.centerGuideline;
            Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
            if (centerGuideline == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.plusBadgeImage;
            AppCompatImageView plusBadgeImage = ViewBindings.findChildViewById(rootView, id);
            if (plusBadgeImage == null) {
                break missingId;
            }

            id = R.id.ratingText;
            MaterialTextView ratingText = ViewBindings.findChildViewById(rootView, id);
            if (ratingText == null) {
                break missingId;
            }

            id = R.id.summaryText;
            OsnovaTextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = R.id.userCard;
            MaterialCardView userCard = ViewBindings.findChildViewById(rootView, id);
            if (userCard == null) {
                break missingId;
            }

            id = R.id.userLayout;
            ConstraintLayout userLayout = ViewBindings.findChildViewById(rootView, id);
            if (userLayout == null) {
                break missingId;
            }

            id = R.id.writeButton;
            MaterialCardView writeButton = ViewBindings.findChildViewById(rootView, id);
            if (writeButton == null) {
                break missingId;
            }

            id = R.id.writeIcon;
            AppCompatImageView writeIcon = ViewBindings.findChildViewById(rootView, id);
            if (writeIcon == null) {
                break missingId;
            }

            // The root is cast, not searched for, because findChildViewById looks only below
            // rootView. A root that is not a ConstraintLayout throws ClassCastException here,
            // after all fourteen children were found.
            return new WidgetAuthorBinding((ConstraintLayout) rootView, actionButton,
                    authorName, avatarImage, buttonActionIcon, buttonActionText,
                    centerGuideline, nameLayout, plusBadgeImage, ratingText, summaryText,
                    userCard, userLayout, writeButton, writeIcon);
        }
        // Only reachable by a break from the block above; getResourceName gives the id's
        // package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
