/*
 * Gives typed access to the ten child views of the listitem_discovery_recommend layout, whose root
 * is a MaterialCardView returned by getRoot. inflate builds the tree and passes it to bind. bind
 * finds each child by id in a fixed order, stops at the first one that is absent and throws with
 * its resource name. The holder is created only once all ten are found, so every public field
 * refers to a real view.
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
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.SubsiteCoverView;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class ListitemDiscoveryRecommendBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView actionButton;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final AppCompatImageView buttonActionIcon;

  @NonNull
  public final MaterialTextView buttonActionText;

  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final OsnovaTextView descriptionTextView;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final MaterialTextView subscribersTextView;

  @NonNull
  public final SubsiteCoverView subsiteCoverView;

  private ListitemDiscoveryRecommendBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView actionButton, @NonNull ShapeableImageView avatarImageView,
      @NonNull AppCompatImageView buttonActionIcon, @NonNull MaterialTextView buttonActionText,
      @NonNull FrameLayout coverContainer, @NonNull ConstraintLayout coverLayout,
      @NonNull OsnovaTextView descriptionTextView, @NonNull MaterialTextView nameTextView,
      @NonNull MaterialTextView subscribersTextView, @NonNull SubsiteCoverView subsiteCoverView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.avatarImageView = avatarImageView;
    this.buttonActionIcon = buttonActionIcon;
    this.buttonActionText = buttonActionText;
    this.coverContainer = coverContainer;
    this.coverLayout = coverLayout;
    this.descriptionTextView = descriptionTextView;
    this.nameTextView = nameTextView;
    this.subscribersTextView = subscribersTextView;
    this.subsiteCoverView = subsiteCoverView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDiscoveryRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDiscoveryRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // stays manual so the method returns the card root rather than the parent.
    View root = inflater.inflate(R.layout.listitem_discovery_recommend, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDiscoveryRecommendBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The lookup order decides which id the error names. For example, if both coverContainer and
      // nameTextView are absent, only coverContainer is reported, because the block is left at the
      // first failure.
      id = R.id.actionButton;
      MaterialCardView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.buttonActionIcon;
      AppCompatImageView buttonActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionIcon == null) {
        break missingId;
      }

      id = R.id.buttonActionText;
      MaterialTextView buttonActionText = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionText == null) {
        break missingId;
      }

      id = R.id.coverContainer;
      FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.coverLayout;
      ConstraintLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      OsnovaTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.subscribersTextView;
      MaterialTextView subscribersTextView = ViewBindings.findChildViewById(rootView, id);
      if (subscribersTextView == null) {
        break missingId;
      }

      // If the view under this id is of another class, the implicit cast of the generic lookup
      // throws ClassCastException here instead of reaching the missing-id path.
      id = R.id.subsiteCoverView;
      SubsiteCoverView subsiteCoverView = ViewBindings.findChildViewById(rootView, id);
      if (subsiteCoverView == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView. A layout whose root has another class fails here
      // even when every child was found.
      return new ListitemDiscoveryRecommendBinding((MaterialCardView) rootView, actionButton,
          avatarImageView, buttonActionIcon, buttonActionText, coverContainer, coverLayout,
          descriptionTextView, nameTextView, subscribersTextView, subsiteCoverView);
    }
    // For example, a layout without descriptionTextView breaks out with id set to that view's id,
    // and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
