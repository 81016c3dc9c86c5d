/*
 * Inflates a block list item whose FrameLayout root holds a container frame and a title text view,
 * and binds them to fields. bind looks up blockContainer and titleTextView by id and throws a
 * NullPointerException naming the first one that is missing. rootFrame needs no lookup because it
 * is the root view itself.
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

public final class ListitemBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout blockContainer;

  /**
   * This is the same object that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final OsnovaTextView titleTextView;

  private ListitemBlockBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout blockContainer,
      @NonNull FrameLayout rootFrame, @NonNull OsnovaTextView titleTextView) {
    this.rootView = rootView;
    this.blockContainer = blockContainer;
    this.rootFrame = rootFrame;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item's own root. addView attaches it afterwards
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBlockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.blockContainer;
      FrameLayout blockContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockContainer == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a FrameLayout throws ClassCastException
      // before titleTextView is ever looked up.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.titleTextView;
      OsnovaTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ListitemBlockBinding((FrameLayout) rootView, blockContainer, rootFrame,
          titleTextView);
    }
    // id still holds the value of the lookup that broke out, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
