/*
 * Wraps span_news_date, whose layout is a single OsnovaTextView, so getRoot() and the date field
 * return the same view. Both inflate overloads end in bind, which only null-checks and casts the
 * root.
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

public final class SpanNewsDateBinding implements ViewBinding {
  @NonNull
  private final OsnovaTextView rootView;

  @NonNull
  public final OsnovaTextView date;

  private SpanNewsDateBinding(@NonNull OsnovaTextView rootView, @NonNull OsnovaTextView date) {
    this.rootView = rootView;
    this.date = date;
  }

  @Override
  @NonNull
  public OsnovaTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpanNewsDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpanNewsDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.span_news_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpanNewsDateBinding bind(@NonNull View rootView) {
    // A null root fails with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails here with ClassCastException.
    OsnovaTextView date = (OsnovaTextView) rootView;

    return new SpanNewsDateBinding((OsnovaTextView) rootView, date);
  }
}
