/*
 * Exposes the five children of the listitem_discovery_subsite layout as typed fields over a
 * ConstraintLayout root: an avatar image, a guideline, a subscribe button and two text views. Both
 * inflate overloads delegate to bind, which resolves the ids in declaration order and throws on
 * the first absent one. A holder that gets built therefore has every field set.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.SubscribeButton;
import ru.elbevik.app.torravo.R;

public final class ListitemDiscoverySubsiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SubscribeButton subscribeButton;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  private ListitemDiscoverySubsiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull Guideline guideline,
      @NonNull SubscribeButton subscribeButton, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.guideline = guideline;
    this.subscribeButton = subscribeButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDiscoverySubsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDiscoverySubsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created against the parent for layout params but is not attached by the
    // inflater. As a result the ConstraintLayout root, not the parent, goes to bind.
    View root = inflater.inflate(R.layout.listitem_discovery_subsite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDiscoverySubsiteBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The guideline must exist under this id too. Removing it from the layout makes bind throw,
      // even though it serves only as a constraint anchor.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // If a view of another class sits under this id, the generic lookup throws
      // ClassCastException rather than the missing-view error.
      id = R.id.subscribeButton;
      SubscribeButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListitemDiscoverySubsiteBinding((ConstraintLayout) rootView, avatarImage,
          guideline, subscribeButton, subtitle, title);
    }
    // The break leaves id at the failing lookup, so the message names that view. For example, if
    // only the subtitle view is absent, the message names subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
