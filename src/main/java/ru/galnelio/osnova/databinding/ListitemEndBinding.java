/*
 * Wraps the listitem_end layout, a FrameLayout whose children are not referenced, so the binding
 * carries only its root. The inflate overloads load the layout and pass it to bind, which checks
 * for null and casts.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.elbevik.app.torravo.R;

public final class ListitemEndBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  private ListitemEndBinding(@NonNull FrameLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.listitem_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEndBinding bind(@NonNull View rootView) {
    // With no child lookups, a null rootView is the only case reported here, as a
    // NullPointerException whose message is rootView; a non-FrameLayout root fails at the cast
    // below instead.
    Objects.requireNonNull(rootView, "rootView");

    return new ListitemEndBinding((FrameLayout) rootView);
  }
}
