/*
 * Wraps the widget_preference_summary_dark_theme layout, whose only view is a MaterialTextView at
 * the root. inflate builds it and hands it to bind, which checks it for null and stores the same
 * text view as both the root and summaryText.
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

public final class WidgetPreferenceSummaryDarkThemeBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView summaryText;

  private WidgetPreferenceSummaryDarkThemeBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView summaryText) {
    this.rootView = rootView;
    this.summaryText = summaryText;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPreferenceSummaryDarkThemeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPreferenceSummaryDarkThemeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when supplied, only provides layout parameters at this point. Attachment waits
    // for the attachToParent check so the root is added at most once.
    View root = inflater.inflate(R.layout.widget_preference_summary_dark_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPreferenceSummaryDarkThemeBinding bind(@NonNull View rootView) {
    // An explicit guard, so a null argument reports rootView as the cause rather than failing
    // later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is needed because the root is the text view. A root of any other type makes this
    // cast throw ClassCastException.
    MaterialTextView summaryText = (MaterialTextView) rootView;

    return new WidgetPreferenceSummaryDarkThemeBinding((MaterialTextView) rootView, summaryText);
  }
}
