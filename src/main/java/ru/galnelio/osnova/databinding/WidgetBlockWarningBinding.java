/*
 * Binds the widget_block_warning layout, whose root is itself an OsnovaTextView, so bind casts the
 * root and never looks anything up by id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockWarningBinding implements ViewBinding {
  @NonNull
  private final OsnovaTextView rootView;

  /**
   * The same object as rootView; both fields come from the one cast view.
   */
  @NonNull
  public final OsnovaTextView textView;

  private WidgetBlockWarningBinding(@NonNull OsnovaTextView rootView,
      @NonNull OsnovaTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public OsnovaTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_block_warning, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockWarningBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is "rootView". A root of
    // any other type fails the cast below with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    OsnovaTextView textView = (OsnovaTextView) rootView;

    return new WidgetBlockWarningBinding((OsnovaTextView) rootView, textView);
  }
}
