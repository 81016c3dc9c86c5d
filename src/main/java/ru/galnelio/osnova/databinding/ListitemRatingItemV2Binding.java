/*
 * Binds the listitem_rating_item_v2 layout: a FrameLayout root with a ConstraintLayout container,
 * two arrow icons, an avatar, position, rating and title texts, and a SubscribeButton. inflate
 * builds the tree and defers to bind. bind checks the eight ids in declaration order, then casts
 * the root and calls the private constructor. A missing id stops the lookups and is reported by
 * name in a NullPointerException.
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

import ru.galnelio.osnova.view.widget.SubscribeButton;
import ru.elbevik.app.torravo.R;

/**
 * Unlike ListitemRatingItemBinding, the position and title views here are plain MaterialTextView
 * fields named positionText and titleText. Layouts are therefore not interchangeable between the
 * two classes.
 */
public final class ListitemRatingItemV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView arrowNegative;

  @NonNull
  public final AppCompatImageView arrowPositive;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialTextView positionText;

  @NonNull
  public final MaterialTextView ratingText;

  @NonNull
  public final SubscribeButton subscribeButton;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * Only assigns fields; the checks already happened in bind.
   */
  private ListitemRatingItemV2Binding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView arrowNegative, @NonNull AppCompatImageView arrowPositive,
      @NonNull ShapeableImageView avatarImage, @NonNull ConstraintLayout container,
      @NonNull MaterialTextView positionText, @NonNull MaterialTextView ratingText,
      @NonNull SubscribeButton subscribeButton, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.arrowNegative = arrowNegative;
    this.arrowPositive = arrowPositive;
    this.avatarImage = avatarImage;
    this.container = container;
    this.positionText = positionText;
    this.ratingText = ratingText;
    this.subscribeButton = subscribeButton;
    this.titleText = titleText;
  }

  /**
   * Gives back the outer FrameLayout, the same object bind was called with.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRatingItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means no layout params are derived for the root at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRatingItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent with attachToRoot false only supplies layout params. The branch below attaches
    // the view once if asked, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_rating_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout, and each id must resolve to a view of the declared class.
   * Otherwise the cast on that lookup throws ClassCastException before any null check.
   */
  @NonNull
  public static ListitemRatingItemV2Binding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // Since id is updated just before each lookup, the break leaves it on the failing one. With
    // positionText and subscribeButton missing, positionText is reported.
    missingId: {
      id = R.id.arrowNegative;
      AppCompatImageView arrowNegative = ViewBindings.findChildViewById(rootView, id);
      if (arrowNegative == null) {
        break missingId;
      }

      id = R.id.arrowPositive;
      AppCompatImageView arrowPositive = ViewBindings.findChildViewById(rootView, id);
      if (arrowPositive == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.positionText;
      MaterialTextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.ratingText;
      MaterialTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      SubscribeButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ListitemRatingItemV2Binding((FrameLayout) rootView, arrowNegative, arrowPositive,
          avatarImage, container, positionText, ratingText, subscribeButton, titleText);
    }
    // Converts the failed id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
