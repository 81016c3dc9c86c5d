/*
 * Binds the views of an editor menu item whose root is itself a MaterialCardView. The inflate
 * overloads build the layout and pass its root to bind. bind casts that root, then finds the icon
 * and the loading indicator by id, throwing a NullPointerException that names the first one
 * missing. The root is exposed twice, privately for getRoot and publicly as rootCardView, and both
 * refer to the same object.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.elbevik.app.torravo.R;

public final class WidgetEditorMenuItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView rootCardView;

  @NonNull
  public final AppCompatImageView itemIconCardView;

  @NonNull
  public final ProgressBar itemLoading;

  private WidgetEditorMenuItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView rootCardView, @NonNull AppCompatImageView itemIconCardView,
      @NonNull ProgressBar itemLoading) {
    this.rootView = rootView;
    this.rootCardView = rootCardView;
    this.itemIconCardView = itemIconCardView;
    this.itemLoading = itemLoading;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEditorMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEditorMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that bind receives the item's own root rather than
    // the parent the inflater would return when attaching.
    View root = inflater.inflate(R.layout.widget_editor_menu_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEditorMenuItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // rootCardView is the root itself, so it comes from a cast rather than a search, since
      // findChildViewById looks only below the root. A root that is not a MaterialCardView throws
      // ClassCastException here, before any id is checked, instead of the missing-view exception.
      MaterialCardView rootCardView = (MaterialCardView) rootView;

      id = R.id.itemIconCardView;
      AppCompatImageView itemIconCardView = ViewBindings.findChildViewById(rootView, id);
      if (itemIconCardView == null) {
        break missingId;
      }

      id = R.id.itemLoading;
      // Reached only after the icon lookup has passed, so a null here makes the message name
      // itemLoading.
      ProgressBar itemLoading = ViewBindings.findChildViewById(rootView, id);
      if (itemLoading == null) {
        break missingId;
      }

      return new WidgetEditorMenuItemBinding((MaterialCardView) rootView, rootCardView,
          itemIconCardView, itemLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
