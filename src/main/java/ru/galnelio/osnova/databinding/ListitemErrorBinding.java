/*
 * Wraps the listitem_error layout in a holder object. inflate parses the layout and passes its
 * root to bind. bind finds the required retryButton child and stores it together with the root
 * FrameLayout. The root is exposed twice, through getRoot() and through the public root field, and
 * both refer to the same object.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class ListitemErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout root;

  @NonNull
  public final Button retryButton;

  private ListitemErrorBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout root,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.root = root;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the root's layout_ attributes into layout
    // params. Whatever container later adds the row assigns its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout params. The
    // attach happens by hand below, which means attachToParent true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.listitem_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemErrorBinding bind(@NonNull View rootView) {
    // An explicit guard, so a null view fails with the message "rootView" before any lookup runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    int id;
    missingId: {
      id = R.id.retryButton;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root field needs no lookup because it is rootView itself. A root that is not a
      // FrameLayout throws ClassCastException here, and only after retryButton was found.
      FrameLayout root = (FrameLayout) rootView;

      return new ListitemErrorBinding((FrameLayout) rootView, root, retryButton);
    }
    // Reached only through the break, with id still R.id.retryButton. getResourceName gives a
    // package:id/retryButton name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
