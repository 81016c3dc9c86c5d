/*
 * Gives typed access to the one text view of its row layout. inflate builds the layout and passes
 * the root to bind, which finds the child by id and wraps it together with the root. A missing
 * child stops binding with a NullPointerException that names its resource id, so a layout edit
 * that drops or renames the view fails on first use.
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

import ru.galnelio.osnova.view.widget.OsnovaTextView;

import ru.elbevik.app.torravo.R;

/**
 * Binding for listitem_info_text_long: a FrameLayout holding the text view.
 */
public final class ListitemInfoTextLongBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OsnovaTextView text;

  private ListitemInfoTextLongBinding(@NonNull FrameLayout rootView,
      @NonNull OsnovaTextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemInfoTextLongBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemInfoTextLongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take its layout params from parent while
    // still returning the root itself, which bind needs. If attachToParent is true and parent is
    // null, the call fails at addView.
    View root = inflater.inflate(R.layout.listitem_info_text_long, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemInfoTextLongBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      OsnovaTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ListitemInfoTextLongBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
