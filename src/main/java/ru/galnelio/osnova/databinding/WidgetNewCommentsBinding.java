/*
 * Binds a new-comments layout whose ConstraintLayout root holds a FrameLayout and a badge text
 * view. bind finds the two children by ID, then reuses the root as container, so container and
 * getRoot() refer to one object. A missing child stops binding with an exception naming its
 * resource.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetNewCommentsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout commentsNew;

  @NonNull
  public final MaterialTextView commentsNewBadge;

  /**
   * Not found by ID: bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout container;

  private WidgetNewCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout commentsNew, @NonNull MaterialTextView commentsNewBadge,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.commentsNew = commentsNew;
    this.commentsNewBadge = commentsNewBadge;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNewCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNewCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; addView below needs it non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.widget_new_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNewCommentsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.commentsNew;
      FrameLayout commentsNew = ViewBindings.findChildViewById(rootView, id);
      if (commentsNew == null) {
        break missingId;
      }

      id = R.id.commentsNewBadge;
      MaterialTextView commentsNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (commentsNewBadge == null) {
        break missingId;
      }

      // Cast only after both lookups succeed, so a root of another type passes the ID checks and
      // then fails with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new WidgetNewCommentsBinding((ConstraintLayout) rootView, commentsNew, commentsNewBadge,
          container);
    }
    // Reached only through break. id then holds commentsNew or commentsNewBadge, whichever lookup
    // first returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
