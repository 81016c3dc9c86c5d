/*
 * Binds the widget_block_incut layout, whose root is itself the OsnovaTextView. bind does no id
 * lookups: it checks for null, casts the root, and uses that one view for both the root and
 * textView.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockIncutBinding implements ViewBinding {
  @NonNull
  private final OsnovaTextView root;

  @NonNull
  public final OsnovaTextView textView;

  /**
   * root and textView receive the same object, so changes made through either affect the one view.
   */
  private WidgetBlockIncutBinding(@NonNull OsnovaTextView root, @NonNull OsnovaTextView textView) {
    this.root = root;
    this.textView = textView;
  }

  @Override
  @NonNull
  public OsnovaTextView getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBlockIncutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockIncutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_block_incut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockIncutBinding bind(@NonNull View rootView) {
    // With no child lookups, null is the only input bind rejects before the cast; it fails with a
    // NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class throws ClassCastException here.
    OsnovaTextView textView = (OsnovaTextView) rootView;

    return new WidgetBlockIncutBinding(textView, textView);
  }
}
