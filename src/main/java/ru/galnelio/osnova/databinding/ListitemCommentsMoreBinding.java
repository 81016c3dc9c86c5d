/*
 * Binds the "more comments" list item, R.layout.listitem_comments_more, which holds a card button,
 * its text and three DrawView fields. inflate builds the tree and hands the root to bind. bind
 * searches for the five children in order and either returns a binding holding all of them or
 * throws a NullPointerException naming the first id it could not find. Callers bind once per root
 * and then reach the views through the final public fields.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.drawer.DrawView;
import ru.elbevik.app.torravo.R;

/**
 * Every field is final and set only by the private constructor, which bind calls after all five
 * lookups have returned non-null.
 */
public final class ListitemCommentsMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView commentsMoreButton;

  @NonNull
  public final MaterialTextView commentsMoreText;

  @NonNull
  public final DrawView levelLine1;

  @NonNull
  public final DrawView levelLine2;

  @NonNull
  public final DrawView levelLine3;

  private ListitemCommentsMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView commentsMoreButton, @NonNull MaterialTextView commentsMoreText,
      @NonNull DrawView levelLine1, @NonNull DrawView levelLine2, @NonNull DrawView levelLine3) {
    this.rootView = rootView;
    this.commentsMoreButton = commentsMoreButton;
    this.commentsMoreText = commentsMoreText;
    this.levelLine1 = levelLine1;
    this.levelLine2 = levelLine2;
    this.levelLine3 = levelLine3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCommentsMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCommentsMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root and not parent. Attaching is then
    // done by hand, and it requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_comments_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCommentsMoreBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting the last looked-up id.
    int id;
    missingId: {
      // The id is assigned before the search, so if the button is missing, the exception below
      // reports R.id.commentsMoreButton.
      id = R.id.commentsMoreButton;
      MaterialCardView commentsMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (commentsMoreButton == null) {
        break missingId;
      }

      id = R.id.commentsMoreText;
      MaterialTextView commentsMoreText = ViewBindings.findChildViewById(rootView, id);
      if (commentsMoreText == null) {
        break missingId;
      }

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

      // The root must be a ConstraintLayout for this cast to succeed; otherwise ClassCastException
      // is thrown instead of the missing-view error.
      return new ListitemCommentsMoreBinding((ConstraintLayout) rootView, commentsMoreButton,
          commentsMoreText, levelLine1, levelLine2, levelLine3);
    }
    // For example, if only levelLine3 is absent, id still holds R.id.levelLine3, and the message
    // ends with that id's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
