/*
 * Wraps the widget_preference_space layout, whose root is itself a FrameLayout. bind performs no
 * child lookups and exposes that single view both through getRoot and through the spaceLayout
 * field.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class WidgetPreferenceSpaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout spaceLayout;

  private WidgetPreferenceSpaceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout spaceLayout) {
    this.rootView = rootView;
    this.spaceLayout = spaceLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_preference_space, parent, false);
    // addView is called on parent directly, so passing true here requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceSpaceBinding bind(@NonNull View rootView) {
    // The check runs despite the annotation, so a Java caller passing null gets a
    // NullPointerException whose message is rootView, instead of a failure at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // spaceLayout is the root itself, not a child, so both fields hold one object. The cast throws
    // ClassCastException when the view is not a FrameLayout.
    FrameLayout spaceLayout = (FrameLayout) rootView;

    return new WidgetPreferenceSpaceBinding((FrameLayout) rootView, spaceLayout);
  }
}
