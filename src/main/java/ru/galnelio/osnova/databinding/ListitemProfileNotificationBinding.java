/*
 * Holds typed references to the nine child views of the listitem_profile_notification layout,
 * whose root is a ConstraintLayout, so callers read fields instead of repeating id lookups. Both
 * inflate overloads build the view tree and hand it to bind. bind resolves every child id, casts
 * the root and calls the private constructor. bind is also the entry point when a view tree
 * already exists. Once bind succeeds the references never change, and on failure bind throws
 * rather than returning a partly filled object.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

/**
 * Instances are made only by bind through the private constructor, so every public field is
 * non-null for the life of the object.
 */
public final class ListitemProfileNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final MaterialCardView commentCardView;

  @NonNull
  public final OsnovaTextView commentTextView;

  @NonNull
  public final MaterialCardView expandCardView;

  @NonNull
  public final MaterialTextView expandTextView;

  @NonNull
  public final AppCompatImageView menuImageView;

  @NonNull
  public final OsnovaTextView notifyTextView;

  /**
   * Only stores the references; every lookup and check has already passed in bind before this
   * runs.
   */
  private ListitemProfileNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView actionIcon, @NonNull AppCompatImageView avatarImageView,
      @NonNull FrameLayout avatarLayout, @NonNull MaterialCardView commentCardView,
      @NonNull OsnovaTextView commentTextView, @NonNull MaterialCardView expandCardView,
      @NonNull MaterialTextView expandTextView, @NonNull AppCompatImageView menuImageView,
      @NonNull OsnovaTextView notifyTextView) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.avatarImageView = avatarImageView;
    this.avatarLayout = avatarLayout;
    this.commentCardView = commentCardView;
    this.commentTextView = commentTextView;
    this.expandCardView = expandCardView;
    this.expandTextView = expandTextView;
    this.menuImageView = menuImageView;
    this.notifyTextView = notifyTextView;
  }

  /**
   * Returns the same view object that was passed to bind, typed as ConstraintLayout because bind
   * cast it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater builds no layout params for the root from its XML
   * attributes and the caller must supply them when attaching.
   */
  @NonNull
  public static ListitemProfileNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so it can build layout params for the root, with
   * attachment off. The view is then added by hand when attachToParent is true, which needs a
   * non-null parent. Adding happens before bind, so a missing child still throws after the view is
   * already in the parent.
   */
  @NonNull
  public static ListitemProfileNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_profile_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated tree whose root is a ConstraintLayout holding these ids. A root of
   * another type fails the cast on the return line with ClassCastException.
   */
  @NonNull
  public static ListitemProfileNotificationBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so on break it still holds the id that failed. For example, if
    // avatarLayout and menuImageView are both absent, the lookups stop at avatarLayout and only
    // that id is named.
    missingId: {
      id = R.id.actionIcon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      AppCompatImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.commentCardView;
      MaterialCardView commentCardView = ViewBindings.findChildViewById(rootView, id);
      if (commentCardView == null) {
        break missingId;
      }

      id = R.id.commentTextView;
      OsnovaTextView commentTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentTextView == null) {
        break missingId;
      }

      id = R.id.expandCardView;
      MaterialCardView expandCardView = ViewBindings.findChildViewById(rootView, id);
      if (expandCardView == null) {
        break missingId;
      }

      id = R.id.expandTextView;
      MaterialTextView expandTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandTextView == null) {
        break missingId;
      }

      id = R.id.menuImageView;
      AppCompatImageView menuImageView = ViewBindings.findChildViewById(rootView, id);
      if (menuImageView == null) {
        break missingId;
      }

      id = R.id.notifyTextView;
      OsnovaTextView notifyTextView = ViewBindings.findChildViewById(rootView, id);
      if (notifyTextView == null) {
        break missingId;
      }

      return new ListitemProfileNotificationBinding((ConstraintLayout) rootView, actionIcon,
          avatarImageView, avatarLayout, commentCardView, commentTextView, expandCardView,
          expandTextView, menuImageView, notifyTextView);
    }
    // getResourceName gives the full package:type/entry form, so the message names the exact view
    // that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers that want to catch it must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
