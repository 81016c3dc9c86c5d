/*
 * Binds the listitem_container layout, whose root is a FrameLayout, to typed fields for the author
 * and title text views and the inner block container. inflate creates the view tree and hands it
 * to bind, which resolves each child id and throws if one is absent. The root appears twice: as
 * the private root returned by getRoot and as the public rootFrame field, and both point to the
 * same object.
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

public final class ListitemContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OsnovaTextView author;

  @NonNull
  public final FrameLayout blockContainer;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final OsnovaTextView title;

  private ListitemContainerBinding(@NonNull FrameLayout rootView, @NonNull OsnovaTextView author,
      @NonNull FrameLayout blockContainer, @NonNull FrameLayout rootFrame,
      @NonNull OsnovaTextView title) {
    this.rootView = rootView;
    this.author = author;
    this.blockContainer = blockContainer;
    this.rootFrame = rootFrame;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching is done by hand below so the
    // returned view is the layout root. A true flag with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.listitem_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemContainerBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.author;
      OsnovaTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.blockContainer;
      FrameLayout blockContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockContainer == null) {
        break missingId;
      }

      // rootFrame is the root itself cast to FrameLayout, so it needs no lookup and can never be
      // reported as absent. A root of another class throws ClassCastException here.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.title;
      OsnovaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListitemContainerBinding((FrameLayout) rootView, author, blockContainer, rootFrame,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
