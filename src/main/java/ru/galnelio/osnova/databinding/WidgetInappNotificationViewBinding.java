/*
 * Gives typed access to the five views of an in-app notification held in a FrameLayout: an avatar
 * image inside a card container, an icon, and two text views. inflate builds the view tree and
 * optionally adds it to a parent, then bind resolves each child by id in a fixed order and fails
 * on the first one that is absent.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetInappNotificationViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final MaterialCardView avatarContainer;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final OsnovaTextView text;

  @NonNull
  public final OsnovaTextView title;

  private WidgetInappNotificationViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView avatar, @NonNull MaterialCardView avatarContainer,
      @NonNull AppCompatImageView icon, @NonNull OsnovaTextView text,
      @NonNull OsnovaTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.icon = icon;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetInappNotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetInappNotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent build layout parameters for
    // the root; when attachToParent is true the parent must not be null, since addView is called
    // on it.
    View root = inflater.inflate(R.layout.widget_inapp_notification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetInappNotificationViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view in the order avatar, avatarContainer, icon, text, title; for example, with avatar
    // present and the container absent, the message carries the resource name of avatarContainer.
    missingId: {
      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      MaterialCardView avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      // The icon, text and title ids come from a library's R class rather than the app's, so the
      // layout must use those same ids for these lookups to succeed.
      id = com.facebook.core.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.text;
      OsnovaTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.title;
      OsnovaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new WidgetInappNotificationViewBinding((FrameLayout) rootView, avatar, avatarContainer,
          icon, text, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
