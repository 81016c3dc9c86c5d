/*
 * Wraps the root of the listitem_space layout, which has no child references. Both inflate
 * overloads funnel into bind, which only checks the root for null and accepts any View type.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.elbevik.app.torravo.R;

public final class ListitemSpaceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ListitemSpaceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.listitem_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSpaceBinding bind(@NonNull View rootView) {
    // Checks explicitly, since no child lookup here would otherwise reject a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListitemSpaceBinding(rootView);
  }
}
