/*
 * Typed access to the views of the activity_project_closed layout, replacing repeated lookups.
 * Both inflate overloads inflate the layout and pass the root to bind. bind looks up each required
 * child by ID, stops at the first one that is missing and reports it by resource name, and
 * otherwise builds the binding. The root must be a ConstraintLayout, because it is both returned
 * by getRoot and stored as contentLayout.
 */
package ru.galnelio.feature_project_closed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.galnelio.feature_project_closed.R;

public final class ActivityProjectClosedBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialCardView cardView;

  public final ConstraintLayout contentLayout;

  public final AppCompatImageView iconImage;

  public final MaterialCardView footerCard;

  public final AppCompatTextView titleText;

  public final TextView subtitleText;

  public final AppCompatTextView actionText;

  public final AppCompatTextView emojiTextview;

  /**
   * Parameter order differs from field declaration order, so bind must pass arguments in this
   * constructor's order, not the field order.
   */
  private ActivityProjectClosedBinding(ConstraintLayout rootView,
      MaterialCardView cardView, ConstraintLayout contentLayout,
      AppCompatTextView titleText, TextView subtitleText,
      AppCompatImageView iconImage, MaterialCardView footerCard,
      AppCompatTextView actionText, AppCompatTextView emojiTextview) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.footerCard = footerCard;
    this.actionText = actionText;
    this.emojiTextview = emojiTextview;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityProjectClosedBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  public static ActivityProjectClosedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the parent only supplies layout params and attaching happens
    // separately below; parent must therefore be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_project_closed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityProjectClosedBinding bind(View rootView) {
    int id;
    // Each step stores the ID in id before its lookup, so a break leaves id holding the view that
    // was not found.
    missingId: {
      id = R.id.card_view;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // This field needs no lookup because the root view itself is cast, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-ID error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.footer_card;
      MaterialCardView footerCard = ViewBindings.findChildViewById(rootView, id);
      if (footerCard == null) {
        break missingId;
      }

      id = R.id.action_text;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.emoji_textview;
      AppCompatTextView emojiTextview = ViewBindings.findChildViewById(rootView, id);
      if (emojiTextview == null) {
        break missingId;
      }

      return new ActivityProjectClosedBinding((ConstraintLayout) rootView, cardView, contentLayout,
          titleText, subtitleText, iconImage, footerCard, actionText, emojiTextview);
    }
    // Turns the numeric ID into its resource name so the message names the view, e.g. the name of
    // R.id.footer_card when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
