/*
 * Binds the hidden-comment list item, R.layout.listitem_comment_hidden, holding just three
 * DrawView fields and a MaterialTextView. inflate builds the tree and hands its root to bind,
 * which finds the four children by id. Like the other item bindings, it fails with a
 * NullPointerException naming the first id that is not found.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.drawer.DrawView;
import ru.elbevik.app.torravo.R;

/**
 * All fields are final, and the private constructor is reached only after the four lookups
 * succeed.
 */
public final class ListitemCommentHiddenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DrawView levelLine1;

  @NonNull
  public final DrawView levelLine2;

  @NonNull
  public final DrawView levelLine3;

  @NonNull
  public final MaterialTextView text;

  private ListitemCommentHiddenBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawView levelLine1, @NonNull DrawView levelLine2, @NonNull DrawView levelLine3,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.levelLine1 = levelLine1;
    this.levelLine2 = levelLine2;
    this.levelLine3 = levelLine3;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCommentHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCommentHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the returned view is the layout root; it is added to
    // parent only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.listitem_comment_hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCommentHiddenBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.levelLine1;
      DrawView levelLine1 = ViewBindings.findChildViewById(rootView, id);
      if (levelLine1 == null) {
        break missingId;
      }

      id = R.id.levelLine2;
      DrawView levelLine2 = ViewBindings.findChildViewById(rootView, id);
      if (levelLine2 == null) {
        break missingId;
      }

      id = R.id.levelLine3;
      DrawView levelLine3 = ViewBindings.findChildViewById(rootView, id);
      if (levelLine3 == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ListitemCommentHiddenBinding((ConstraintLayout) rootView, levelLine1, levelLine2,
          levelLine3, text);
    }
    // id still holds the lookup that failed, because each assignment precedes its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
