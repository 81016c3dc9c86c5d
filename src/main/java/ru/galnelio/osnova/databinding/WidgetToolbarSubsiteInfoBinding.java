/*
 * Binds widget_toolbar_subsite_info: a ConstraintLayout root with an avatar image and two text
 * views. inflate builds the tree and hands it to bind. bind requires all three children by id,
 * searched in the order avatar, subsite title, username, and throws naming the first absent one.
 * Otherwise it wraps them in a binding whose fields stay fixed to that tree.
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

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetToolbarSubsiteInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView avatarImageView;

  @NonNull
  public final MaterialTextView subsiteTitleTextView;

  @NonNull
  public final MaterialTextView usernameTextView;

  /**
   * Private; only bind creates instances, and only after each child has been found.
   */
  private WidgetToolbarSubsiteInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView avatarImageView, @NonNull MaterialTextView subsiteTitleTextView,
      @NonNull MaterialTextView usernameTextView) {
    this.rootLayout = rootView;
    this.avatarImageView = avatarImageView;
    this.subsiteTitleTextView = subsiteTitleTextView;
    this.usernameTextView = usernameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WidgetToolbarSubsiteInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used for layout params while inflating; when attachToParent is true it must be
   * non-null, since the root is then added to it with addView.
   */
  @NonNull
  public static WidgetToolbarSubsiteInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_toolbar_subsite_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolbarSubsiteInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if usernameTextView is absent, the first two lookups succeed, id ends as
    // R.id.usernameTextView, and the message names that id.
    missingId: {
      id = R.id.avatarImageView;
      AppCompatImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.subsiteTitleTextView;
      MaterialTextView subsiteTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subsiteTitleTextView == null) {
        break missingId;
      }

      id = R.id.usernameTextView;
      MaterialTextView usernameTextView = ViewBindings.findChildViewById(rootView, id);
      if (usernameTextView == null) {
        break missingId;
      }

      return new WidgetToolbarSubsiteInfoBinding((ConstraintLayout) rootView, avatarImageView,
          subsiteTitleTextView, usernameTextView);
    }
    // getResourceName maps the numeric id to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
