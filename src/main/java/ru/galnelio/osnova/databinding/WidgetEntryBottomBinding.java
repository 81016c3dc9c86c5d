/*
 * Wraps the inflated widget_entry_bottom layout in an object whose public final fields point
 * straight at its twenty-two required child views, so callers avoid repeated id lookups. A caller
 * either inflates the layout through one of the two inflate overloads or passes an existing root
 * to bind; both paths end in bind. bind resolves every child id in a fixed order and passes them
 * all to the private constructor. Nothing changes after construction, and every field is non-null
 * because bind throws before constructing if any lookup fails.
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

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.SquareImageView;
import ru.galnelio.osnova.view.widget.ticker.TickerView;
import ru.elbevik.app.torravo.R;

/**
 * Implementing ViewBinding lets generic code accept any binding and reach its layout through
 * getRoot alone.
 */
public final class WidgetEntryBottomBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its ConstraintLayout type comes from the cast
   * in bind, so a layout whose top element is another class fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout actionsLayout;

  @NonNull
  public final MaterialCardView commentsButton;

  @NonNull
  public final AppCompatImageView commentsIcon;

  @NonNull
  public final MaterialTextView commentsNewText;

  @NonNull
  public final MaterialTextView commentsText;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialCardView faveButton;

  @NonNull
  public final AppCompatImageView faveIcon;

  @NonNull
  public final MaterialTextView hits;

  @NonNull
  public final ConstraintLayout hitsLayout;

  @NonNull
  public final TickerView hitsTicker;

  @NonNull
  public final TickerView ratingCount;

  @NonNull
  public final FrameLayout ratingDown;

  @NonNull
  public final SquareImageView ratingDownIcon;

  @NonNull
  public final ConstraintLayout ratingLayout;

  @NonNull
  public final FrameLayout ratingUp;

  @NonNull
  public final SquareImageView ratingUpIcon;

  @NonNull
  public final MaterialCardView repostButton;

  @NonNull
  public final AppCompatImageView repostIcon;

  @NonNull
  public final MaterialTextView repostText;

  @NonNull
  public final MaterialCardView shareButton;

  @NonNull
  public final AppCompatImageView shareIcon;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found; the constructor only stores them.
   */
  private WidgetEntryBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout actionsLayout, @NonNull MaterialCardView commentsButton,
      @NonNull AppCompatImageView commentsIcon, @NonNull MaterialTextView commentsNewText,
      @NonNull MaterialTextView commentsText, @NonNull View divider,
      @NonNull MaterialCardView faveButton, @NonNull AppCompatImageView faveIcon,
      @NonNull MaterialTextView hits, @NonNull ConstraintLayout hitsLayout,
      @NonNull TickerView hitsTicker, @NonNull TickerView ratingCount,
      @NonNull FrameLayout ratingDown, @NonNull SquareImageView ratingDownIcon,
      @NonNull ConstraintLayout ratingLayout, @NonNull FrameLayout ratingUp,
      @NonNull SquareImageView ratingUpIcon, @NonNull MaterialCardView repostButton,
      @NonNull AppCompatImageView repostIcon, @NonNull MaterialTextView repostText,
      @NonNull MaterialCardView shareButton, @NonNull AppCompatImageView shareIcon) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.commentsButton = commentsButton;
    this.commentsIcon = commentsIcon;
    this.commentsNewText = commentsNewText;
    this.commentsText = commentsText;
    this.divider = divider;
    this.faveButton = faveButton;
    this.faveIcon = faveIcon;
    this.hits = hits;
    this.hitsLayout = hitsLayout;
    this.hitsTicker = hitsTicker;
    this.ratingCount = ratingCount;
    this.ratingDown = ratingDown;
    this.ratingDownIcon = ratingDownIcon;
    this.ratingLayout = ratingLayout;
    this.ratingUp = ratingUp;
    this.ratingUpIcon = ratingUpIcon;
    this.repostButton = repostButton;
    this.repostIcon = repostIcon;
    this.repostText = repostText;
    this.shareButton = shareButton;
    this.shareIcon = shareIcon;
  }

  /**
   * Returns exactly the root that bind received, so a caller who used the one-argument inflate
   * must still add this view to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the returned root is not part of any
   * view hierarchy yet.
   */
  @NonNull
  public static WidgetEntryBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEntryBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the
    // parent's type without adding the view, and it makes inflate return the layout root rather
    // than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.widget_entry_bottom, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEntryBottomBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its id.
    int id;
    // The labelled block gives every failure one exit: a null lookup breaks out past the return,
    // and id still holds the last id searched for, which is the one that was missing.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent only the earliest is
      // reported; with both faveIcon and shareIcon missing, the message names faveIcon.
      id = R.id.actionsLayout;
      FlexboxLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.commentsButton;
      MaterialCardView commentsButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsButton == null) {
        break missingId;
      }

      id = R.id.commentsIcon;
      AppCompatImageView commentsIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentsIcon == null) {
        break missingId;
      }

      id = R.id.commentsNewText;
      MaterialTextView commentsNewText = ViewBindings.findChildViewById(rootView, id);
      if (commentsNewText == null) {
        break missingId;
      }

      id = R.id.commentsText;
      MaterialTextView commentsText = ViewBindings.findChildViewById(rootView, id);
      if (commentsText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.faveButton;
      MaterialCardView faveButton = ViewBindings.findChildViewById(rootView, id);
      if (faveButton == null) {
        break missingId;
      }

      id = R.id.faveIcon;
      AppCompatImageView faveIcon = ViewBindings.findChildViewById(rootView, id);
      if (faveIcon == null) {
        break missingId;
      }

      id = R.id.hits;
      MaterialTextView hits = ViewBindings.findChildViewById(rootView, id);
      if (hits == null) {
        break missingId;
      }

      id = R.id.hitsLayout;
      ConstraintLayout hitsLayout = ViewBindings.findChildViewById(rootView, id);
      if (hitsLayout == null) {
        break missingId;
      }

      id = R.id.hitsTicker;
      TickerView hitsTicker = ViewBindings.findChildViewById(rootView, id);
      if (hitsTicker == null) {
        break missingId;
      }

      id = R.id.ratingCount;
      TickerView ratingCount = ViewBindings.findChildViewById(rootView, id);
      if (ratingCount == null) {
        break missingId;
      }

      id = R.id.ratingDown;
      FrameLayout ratingDown = ViewBindings.findChildViewById(rootView, id);
      if (ratingDown == null) {
        break missingId;
      }

      id = R.id.ratingDownIcon;
      SquareImageView ratingDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (ratingDownIcon == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      ConstraintLayout ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.ratingUp;
      FrameLayout ratingUp = ViewBindings.findChildViewById(rootView, id);
      if (ratingUp == null) {
        break missingId;
      }

      id = R.id.ratingUpIcon;
      SquareImageView ratingUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ratingUpIcon == null) {
        break missingId;
      }

      id = R.id.repostButton;
      MaterialCardView repostButton = ViewBindings.findChildViewById(rootView, id);
      if (repostButton == null) {
        break missingId;
      }

      id = R.id.repostIcon;
      AppCompatImageView repostIcon = ViewBindings.findChildViewById(rootView, id);
      if (repostIcon == null) {
        break missingId;
      }

      id = R.id.repostText;
      MaterialTextView repostText = ViewBindings.findChildViewById(rootView, id);
      if (repostText == null) {
        break missingId;
      }

      id = R.id.shareButton;
      MaterialCardView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareIcon;
      AppCompatImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed; the cast requires the given root to be a
      // ConstraintLayout.
      return new WidgetEntryBottomBinding((ConstraintLayout) rootView, actionsLayout,
          commentsButton, commentsIcon, commentsNewText, commentsText, divider, faveButton, faveIcon,
          hits, hitsLayout, hitsTicker, ratingCount, ratingDown, ratingDownIcon, ratingLayout,
          ratingUp, ratingUpIcon, repostButton, repostIcon, repostText, shareButton, shareIcon);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example ending in id/ratingUp when that view is missing; it throws
    // Resources.NotFoundException for an id those resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull contract, so a mismatch
    // between layout and binding surfaces at bind time rather than later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
