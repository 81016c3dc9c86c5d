/*
 * Binds the listitem_rating_item layout: a FrameLayout root whose children include a
 * ConstraintLayout container, a position and a title as OsnovaTextView, an avatar, a rating text,
 * two arrow icons and a SubscribeButton. inflate builds the tree and passes it to bind. bind looks
 * up eight ids in a fixed order, then casts the root and constructs the object. The first id not
 * found is named in a thrown NullPointerException.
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

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.SubscribeButton;
import ru.elbevik.app.torravo.R;

/**
 * Differs from ListitemRatingItemV2Binding only in field names and types: here position and title
 * are OsnovaTextView, where V2 has positionText and titleText as MaterialTextView.
 */
public final class ListitemRatingItemBinding implements ViewBinding {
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
  public final OsnovaTextView position;

  @NonNull
  public final MaterialTextView ratingText;

  @NonNull
  public final SubscribeButton subscribeButton;

  @NonNull
  public final OsnovaTextView title;

  /**
   * Receives references that bind has already checked, so no null test is needed here.
   */
  private ListitemRatingItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView arrowNegative, @NonNull AppCompatImageView arrowPositive,
      @NonNull ShapeableImageView avatarImage, @NonNull ConstraintLayout container,
      @NonNull OsnovaTextView position, @NonNull MaterialTextView ratingText,
      @NonNull SubscribeButton subscribeButton, @NonNull OsnovaTextView title) {
    this.rootView = rootView;
    this.arrowNegative = arrowNegative;
    this.arrowPositive = arrowPositive;
    this.avatarImage = avatarImage;
    this.container = container;
    this.position = position;
    this.ratingText = ratingText;
    this.subscribeButton = subscribeButton;
    this.title = title;
  }

  /**
   * Returns the FrameLayout that bind received and cast, not the inner container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRatingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are derived for the root from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRatingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent while attachToRoot is false. Attaching happens only in
    // the branch below and requires the parent to be non-null.
    View root = inflater.inflate(R.layout.listitem_rating_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout. Each lookup result is also cast to its variable's type, so a
   * view of another widget class under one of these ids throws ClassCastException at that lookup
   * rather than reaching the null check.
   */
  @NonNull
  public static ListitemRatingItemBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // id always names the last lookup attempted. If avatarImage and title are both missing,
    // avatarImage is reported, since it comes first.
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

      id = R.id.position;
      OsnovaTextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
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

      id = R.id.title;
      OsnovaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListitemRatingItemBinding((FrameLayout) rootView, arrowNegative, arrowPositive,
          avatarImage, container, position, ratingText, subscribeButton, title);
    }
    // The message uses the full resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
