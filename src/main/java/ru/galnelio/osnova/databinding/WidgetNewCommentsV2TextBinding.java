/*
 * Binds a layout whose only view is a MaterialTextView root, exposing it both as getRoot() and as
 * textView. No child lookup happens, so bind fails only on a null root or one of the wrong type.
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

public final class WidgetNewCommentsV2TextBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final MaterialTextView textView;

  private WidgetNewCommentsV2TextBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNewCommentsV2TextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNewCommentsV2TextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; addView below needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget_new_comments_v2_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNewCommentsV2TextBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this check throws with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a MaterialTextView, such as a FrameLayout, throws ClassCastException
    // here; there is no missing-ID error in this binding.
    MaterialTextView textView = (MaterialTextView) rootView;
    return new WidgetNewCommentsV2TextBinding((MaterialTextView) rootView, textView);
  }
}
