/*
 * Wraps the listitem_entry_filled layout, whose root is a MaterialCardView and whose children are
 * not referenced, so the binding holds only the root. The inflate overloads load the layout and
 * pass it to bind, which checks for null and casts.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import java.util.Objects;

import ru.elbevik.app.torravo.R;

public final class ListitemEntryFilledBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  private ListitemEntryFilledBinding(@NonNull MaterialCardView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEntryFilledBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEntryFilledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // addView attaches only on request and then needs a non-null parent; the inflater itself never
    // attaches, so it returns the card.
    View root = inflater.inflate(R.layout.listitem_entry_filled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEntryFilledBinding bind(@NonNull View rootView) {
    // No child IDs are required, so null is the only input rejected here, with the message
    // rootView; a root that is not a MaterialCardView fails at the cast.
    Objects.requireNonNull(rootView, "rootView");

    return new ListitemEntryFilledBinding((MaterialCardView) rootView);
  }
}
