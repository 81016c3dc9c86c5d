/*
 * Gives typed access to a menu item's icon and text, which are inflated straight into a caller's
 * ViewGroup, so the holder's root is that parent and not a view of its own. Only the parent-taking
 * inflate exists, and it is followed by bind on the parent.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetMenuItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView menuIcon;

  @NonNull
  public final AppCompatTextView menuText;

  private WidgetMenuItemBinding(@NonNull View rootView, @NonNull AppCompatImageView menuIcon,
      @NonNull AppCompatTextView menuText) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuText = menuText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check throws a NullPointerException labeled parent before inflation, since the
    // layout is attached directly to the parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate adds the layout's views to the parent,
    // which is why bind then searches the parent for menuIcon and menuText.
    inflater.inflate(R.layout.widget_menu_item, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetMenuItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menuIcon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menuText;
      AppCompatTextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      return new WidgetMenuItemBinding(rootView, menuIcon, menuText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
