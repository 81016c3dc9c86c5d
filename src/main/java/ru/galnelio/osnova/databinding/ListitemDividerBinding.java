/*
 * Wraps the listitem_divider layout, whose root must be a FrameLayout, in an object that exposes
 * its views as typed fields. Callers either inflate the layout through one of the inflate
 * overloads or pass an already inflated view to bind. Both paths end in bind, which checks that
 * the dividerView child exists before building the instance.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class ListitemDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final View dividerView;

  /**
   * Same object as root: bind passes the cast rootView for both arguments, so this is the
   * top-level FrameLayout, not a child of it.
   */
  @NonNull
  public final FrameLayout frameLayout;

  private ListitemDividerBinding(@NonNull FrameLayout root, @NonNull View dividerView,
      @NonNull FrameLayout frameLayout) {
    this.root = root;
    this.dividerView = dividerView;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent instead of the new view, so bind
    // always receives the layout's own root; when attachToParent is true, parent must be non-null
    // for addView below.
    View root = inflater.inflate(R.layout.listitem_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDividerBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // If dividerView isn't found under rootView, the break skips the return and id still holds
    // R.id.dividerView, so the message names it in the form package:id/dividerView.
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      FrameLayout frameLayout = (FrameLayout) rootView;

      return new ListitemDividerBinding((FrameLayout) rootView, dividerView, frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
