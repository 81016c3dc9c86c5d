/*
 * Holds typed references to the views of the widget_block_twitter layout. Its root is a
 * MaterialCardView holding an avatar ShapeableImageView, three MaterialTextViews, two
 * OsnovaTextViews, two AppCompatImageViews, a FrameLayout and a Guideline. Both inflate overloads
 * build the tree with LayoutInflater and pass its root to bind. bind looks up each child by id in
 * a fixed order and hands the results to the private constructor. It throws on the first child it
 * cannot find, so a binding is only ever built with all ten fields set.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

/**
 * Every field is final and is set once in the constructor, so a binding always refers to the same
 * views for its whole life.
 */
public final class WidgetBlockTwitterBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, so callers see the root typed as MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final MaterialTextView dateTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout mediaLayout;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final OsnovaTextView replyTextView;

  @NonNull
  public final AppCompatImageView socialImageView;

  @NonNull
  public final OsnovaTextView textView;

  @NonNull
  public final MaterialTextView usernameTextView;

  @NonNull
  public final AppCompatImageView verifyImageView;

  /**
   * Private so that bind is the only caller, and bind calls it only after every lookup has
   * returned non-null; it stores the arguments without checking them again.
   */
  private WidgetBlockTwitterBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView avatarImageView, @NonNull MaterialTextView dateTextView,
      @NonNull Guideline guideline, @NonNull FrameLayout mediaLayout,
      @NonNull MaterialTextView nameTextView, @NonNull OsnovaTextView replyTextView,
      @NonNull AppCompatImageView socialImageView, @NonNull OsnovaTextView textView,
      @NonNull MaterialTextView usernameTextView, @NonNull AppCompatImageView verifyImageView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.dateTextView = dateTextView;
    this.guideline = guideline;
    this.mediaLayout = mediaLayout;
    this.nameTextView = nameTextView;
    this.replyTextView = replyTextView;
    this.socialImageView = socialImageView;
    this.textView = textView;
    this.usernameTextView = usernameTextView;
    this.verifyImageView = verifyImageView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockTwitterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root is left detached and gets
    // no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockTwitterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so LayoutInflater returns the layout's own root rather than the parent.
    // The parent is still passed so the root's layout attributes are turned into params of the
    // parent's type. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.widget_block_twitter, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockTwitterBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labeled block it still holds the
    // first id not found. For example, if dateTextView is absent, id equals R.id.dateTextView at
    // the break and the eight later views are never searched.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      // findChildViewById returns null instead of throwing when nothing below rootView has the id,
      // and that null is what sends control to the error at the end.
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      MaterialTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      FrameLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.replyTextView;
      OsnovaTextView replyTextView = ViewBindings.findChildViewById(rootView, id);
      if (replyTextView == null) {
        break missingId;
      }

      id = R.id.socialImageView;
      AppCompatImageView socialImageView = ViewBindings.findChildViewById(rootView, id);
      if (socialImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      OsnovaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      MaterialTextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      id = R.id.verifyImageView;
      AppCompatImageView verifyImageView = ViewBindings.findChildViewById(rootView, id);
      if (verifyImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a MaterialCardView, and it is
      // reached only after all ten lookups succeed.
      return new WidgetBlockTwitterBinding((MaterialCardView) rootView, avatarImageView,
          dateTextView, guideline, mediaLayout, nameTextView, replyTextView, socialImageView,
          textView, usernameTextView, verifyImageView);
    }
    // Turns the numeric id into its full resource name (package:id/entry), so the exception names
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
