/*
 * Binds the widget_block_list layout, which exposes only its LinearLayoutCompat root. bind checks
 * for null, casts the root, and passes that one view as both the private root and the public
 * rootView field. No child lookups take place, so nothing can be reported missing.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockListBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final LinearLayoutCompat rootView;

  private WidgetBlockListBinding(@NonNull LinearLayoutCompat root,
      @NonNull LinearLayoutCompat rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below when attachToParent is true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_block_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockListBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another class throws ClassCastException.
    LinearLayoutCompat rootView_ = (LinearLayoutCompat) rootView;

    return new WidgetBlockListBinding(rootView_, rootView_);
  }
}
