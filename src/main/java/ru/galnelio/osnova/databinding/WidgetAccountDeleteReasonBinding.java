/*
 * Wraps widget_account_delete_reason, whose layout is a single AppCompatEditText that is the
 * binding's only view, reached through getRoot(). Inflation routes through bind, which null-checks
 * and casts the root without any child lookup.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class WidgetAccountDeleteReasonBinding implements ViewBinding {
  @NonNull
  private final AppCompatEditText rootView;

  private WidgetAccountDeleteReasonBinding(@NonNull AppCompatEditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAccountDeleteReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAccountDeleteReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is separate and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_account_delete_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAccountDeleteReasonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No field besides the root is kept, so callers reach the text field through getRoot(). A root
    // of another type fails here with ClassCastException.
    return new WidgetAccountDeleteReasonBinding((AppCompatEditText) rootView);
  }
}
