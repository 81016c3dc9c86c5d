/*
 * Binds a single navigation tab layout: a ConstraintLayout root with two guidelines, a tab icon, a
 * player icon and a badge text view. inflate produces the root and delegates to bind. bind
 * resolves the five children in order and throws, naming the first one that is absent. container
 * is not looked up; it is the root cast to ConstraintLayout, so container and getRoot() return the
 * same object.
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

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetNavbarItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline horizontalGuideline;

  /**
   * Same reference as rootView; bind sets it by casting the root, not by searching for an ID.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView playerIcon;

  @NonNull
  public final MaterialTextView tabBadge;

  @NonNull
  public final AppCompatImageView tabIcon;

  @NonNull
  public final Guideline verticalGuideline;

  private WidgetNavbarItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline horizontalGuideline, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView playerIcon, @NonNull MaterialTextView tabBadge,
      @NonNull AppCompatImageView tabIcon, @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.horizontalGuideline = horizontalGuideline;
    this.container = container;
    this.playerIcon = playerIcon;
    this.tabBadge = tabBadge;
    this.tabIcon = tabIcon;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNavbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNavbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true, parent must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.widget_navbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNavbarItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.horizontalGuideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      // This cast sits between lookups. A non-ConstraintLayout root therefore throws
      // ClassCastException after horizontalGuideline is found but before playerIcon is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.playerIcon;
      AppCompatImageView playerIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerIcon == null) {
        break missingId;
      }

      id = R.id.tabBadge;
      MaterialTextView tabBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabBadge == null) {
        break missingId;
      }

      id = R.id.tabIcon;
      AppCompatImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // The root is cast again here; container already holds that same reference.
      return new WidgetNavbarItemBinding((ConstraintLayout) rootView, horizontalGuideline, container,
          playerIcon, tabBadge, tabIcon, verticalGuideline);
    }
    // For example, with both guidelines and playerIcon present but tabBadge absent, the loop stops
    // at tabBadge. id then is R.id.tabBadge, so that resource's name appears in the message and
    // tabIcon is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
