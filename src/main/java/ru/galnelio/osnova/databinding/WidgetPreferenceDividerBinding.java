/*
 * Binds a divider layout: a FrameLayout root with one child view used as the line. bind finds that
 * child, throwing with its resource name if it is absent, then casts the root to FrameLayout.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetPreferenceDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so only generic View properties are reachable without a cast.
   */
  @NonNull
  public final View line;

  private WidgetPreferenceDividerBinding(@NonNull FrameLayout rootView, @NonNull View line) {
    this.rootView = rootView;
    this.line = line;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget_preference_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceDividerBinding bind(@NonNull View rootView) {
      // With a single required child, the throw sits directly in the null check.
      int id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
          String missingId = rootView.getResources().getResourceName(id);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }


      // Cast only after the child is found, so a non-FrameLayout root throws ClassCastException
      // here.
      return new WidgetPreferenceDividerBinding((FrameLayout) rootView, line);
  }
}
