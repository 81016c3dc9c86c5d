/*
 * Wraps the widget_preference_transparent layout, whose root is a LinearLayout. bind does no child
 * lookups and exposes that root both through getRoot and through the layout field, so the two
 * always refer to one view.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class WidgetPreferenceTransparentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  private WidgetPreferenceTransparentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceTransparentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceTransparentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached. If attachToParent is true it is added by addView next, and
    // that call needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_preference_transparent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceTransparentBinding bind(@NonNull View rootView) {
    // Makes a null argument fail immediately with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layout and rootView are the same object. The cast throws ClassCastException when the view is
    // not a LinearLayout.
    LinearLayout layout = (LinearLayout) rootView;

    return new WidgetPreferenceTransparentBinding((LinearLayout) rootView, layout);
  }
}
