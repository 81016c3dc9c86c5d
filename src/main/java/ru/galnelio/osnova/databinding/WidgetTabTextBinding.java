/*
 * Wraps the widget_tab_text layout, a single MaterialTextView at the root. inflate builds it and
 * bind stores that one view as both the root and the text field, without any child lookup.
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

public final class WidgetTabTextBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView text;

  private WidgetTabTextBinding(@NonNull MaterialTextView rootView, @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only helps produce layout parameters here. Adding the view is done afterwards,
    // only when attachToParent is true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_tab_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabTextBinding bind(@NonNull View rootView) {
    // Fails immediately with the message rootView when given null, despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the text view, so text and getRoot return one object. Any other root type makes
    // this cast throw ClassCastException.
    MaterialTextView text = (MaterialTextView) rootView;

    return new WidgetTabTextBinding((MaterialTextView) rootView, text);
  }
}
