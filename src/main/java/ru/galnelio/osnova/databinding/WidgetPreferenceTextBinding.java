/*
 * Wraps the widget_preference_text layout, a lone MaterialTextView at the root. inflate creates it
 * and bind exposes it both as the root and as the text field, without searching for children.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetPreferenceTextBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView text;

  private WidgetPreferenceTextBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent
    // without adding it. Adding is left to the branch below.
    View root = inflater.inflate(R.layout.widget_preference_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceTextBinding bind(@NonNull View rootView) {
    // Rejects null up front, with rootView as the exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The text field is the root view itself. A root that is not a MaterialTextView makes this
    // cast throw ClassCastException.
    MaterialTextView text = (MaterialTextView) rootView;

    return new WidgetPreferenceTextBinding((MaterialTextView) rootView, text);
  }
}
