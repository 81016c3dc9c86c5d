/*
 * Binds the widget_block_nested_embed layout, whose root is an OsnovaTextView exposed both through
 * getRoot and the public rootView field. bind performs no child lookups: it rejects a null root,
 * casts it, and passes the same view for both fields.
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

public final class WidgetBlockNestedEmbedBinding implements ViewBinding {
  @NonNull
  private final OsnovaTextView root;

  @NonNull
  public final OsnovaTextView rootView;

  private WidgetBlockNestedEmbedBinding(@NonNull OsnovaTextView root,
      @NonNull OsnovaTextView rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public OsnovaTextView getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBlockNestedEmbedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockNestedEmbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params for the root; it is attached below only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_block_nested_embed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockNestedEmbedBinding bind(@NonNull View rootView) {
    // Null is rejected with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not an OsnovaTextView.
    OsnovaTextView rootView_ = (OsnovaTextView) rootView;

    return new WidgetBlockNestedEmbedBinding(rootView_, rootView_);
  }
}
