/*
 * Wraps span_listitem_news_hot, whose whole layout is a single ImageView, so the root and the
 * image field are the same view. Inflation routes through bind, which only null-checks and casts
 * the root.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class SpanListitemNewsHotBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView image;

  private SpanListitemNewsHotBinding(@NonNull ImageView rootView, @NonNull ImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpanListitemNewsHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpanListitemNewsHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.span_listitem_news_hot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpanListitemNewsHotBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another view type fails here with ClassCastException.
    ImageView image = (ImageView) rootView;

    return new SpanListitemNewsHotBinding((ImageView) rootView, image);
  }
}
