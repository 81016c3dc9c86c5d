/*
 * Binds widget_toolbar_text, whose whole layout is a single AppCompatTextView, so the binding
 * holds only that root and bind does no child lookups.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class WidgetToolbarTextBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private WidgetToolbarTextBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetToolbarTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params; it must be non-null when attachToParent is true.
   */
  @NonNull
  public static WidgetToolbarTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_toolbar_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolbarTextBinding bind(@NonNull View rootView) {
    // With no children to find, the only check is that a view was passed at all; a view of another
    // class still fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetToolbarTextBinding((AppCompatTextView) rootView);
  }
}
