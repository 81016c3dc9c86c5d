/*
 * Binds the widget_block_instagram_placeholder layout, which exposes only its MaterialCardView
 * root and no child views. inflate creates the view and optionally adds it to parent. bind then
 * wraps it after a null check and a cast.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockInstagramPlaceholderBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  private WidgetBlockInstagramPlaceholderBinding(@NonNull MaterialCardView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBlockInstagramPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockInstagramPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_block_instagram_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockInstagramPlaceholderBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a MaterialCardView.
    return new WidgetBlockInstagramPlaceholderBinding((MaterialCardView) rootView);
  }
}
