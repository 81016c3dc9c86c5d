/*
 * Wraps the widget_block_social_header layout, a ConstraintLayout root with eight required
 * children: three AppCompatImageViews, a MaterialCardView, three MaterialTextViews and a
 * Guideline. Both inflate overloads inflate without attaching through the inflater, optionally add
 * the root to parent, and call bind. bind checks avatar, avatarLayout, date, guideline, name,
 * socialIcon, username and verifyIcon in that order. The first missing id ends the search with a
 * NullPointerException that names it.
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
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockSocialHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final MaterialCardView avatarLayout;

  @NonNull
  public final MaterialTextView date;

  /**
   * Guideline is a View subclass, so it is found by id like the other children and must exist in
   * the layout for bind to succeed.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final AppCompatImageView socialIcon;

  @NonNull
  public final MaterialTextView username;

  @NonNull
  public final AppCompatImageView verifyIcon;

  private WidgetBlockSocialHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull MaterialCardView avatarLayout,
      @NonNull MaterialTextView date, @NonNull Guideline guideline, @NonNull MaterialTextView name,
      @NonNull AppCompatImageView socialIcon, @NonNull MaterialTextView username,
      @NonNull AppCompatImageView verifyIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarLayout = avatarLayout;
    this.date = date;
    this.guideline = guideline;
    this.name = name;
    this.socialIcon = socialIcon;
    this.username = username;
    this.verifyIcon = verifyIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockSocialHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockSocialHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root, not parent, so bind below
    // receives the view that holds these ids.
    View root = inflater.inflate(R.layout.widget_block_social_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockSocialHeaderBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Example: with avatar, avatarLayout and date present but guideline absent, id is
    // R.id.guideline at the break, and name, socialIcon, username and verifyIcon are never
    // searched for.
    missingId: {
      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      MaterialCardView avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.date;
      MaterialTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // If a view with this id exists but is not an AppCompatImageView, the assignment throws
      // ClassCastException rather than breaking.
      id = R.id.socialIcon;
      AppCompatImageView socialIcon = ViewBindings.findChildViewById(rootView, id);
      if (socialIcon == null) {
        break missingId;
      }

      id = R.id.username;
      MaterialTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.verifyIcon;
      AppCompatImageView verifyIcon = ViewBindings.findChildViewById(rootView, id);
      if (verifyIcon == null) {
        break missingId;
      }

      // Only reached when all eight lookups succeed. The three AppCompatImageViews and three
      // MaterialTextViews share types, so the argument order must match the constructor's
      // parameters.
      return new WidgetBlockSocialHeaderBinding((ConstraintLayout) rootView, avatar, avatarLayout,
          date, guideline, name, socialIcon, username, verifyIcon);
    }
    // getResourceName gives the full name of the id left by the failed lookup for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
