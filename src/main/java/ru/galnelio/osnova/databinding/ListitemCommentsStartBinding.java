/*
 * Wraps the views of the listitem_comments_start layout so callers reach its progress bar, title,
 * sorting view and thread icon views as typed fields instead of repeated lookups. Callers either
 * inflate the layout through one of the two inflate methods or hand an already inflated root to
 * bind. Both paths end in bind, which looks up each child by id and builds the holder. The
 * constructor is private and only bind calls it, so every field is set once, and only after its
 * view was found.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemCommentsStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialCardView sortingIcon;

  @NonNull
  public final AppCompatImageView threadIcon;

  @NonNull
  public final MaterialCardView threadIconContainer;

  @NonNull
  public final MaterialTextView title;

  private ListitemCommentsStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull MaterialCardView sortingIcon,
      @NonNull AppCompatImageView threadIcon, @NonNull MaterialCardView threadIconContainer,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.progress = progress;
    this.sortingIcon = sortingIcon;
    this.threadIcon = threadIcon;
    this.threadIconContainer = threadIconContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCommentsStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCommentsStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here even when attaching, because with true the inflater would return the
    // parent instead of the layout root. Passing the parent still lets the inflater build matching
    // layout params for the root.
    View root = inflater.inflate(R.layout.listitem_comments_start, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCommentsStartBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sortingIcon;
      MaterialCardView sortingIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortingIcon == null) {
        break missingId;
      }

      id = R.id.threadIcon;
      AppCompatImageView threadIcon = ViewBindings.findChildViewById(rootView, id);
      if (threadIcon == null) {
        break missingId;
      }

      id = R.id.threadIconContainer;
      MaterialCardView threadIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (threadIconContainer == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups found their view. The cast requires the root to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new ListitemCommentsStartBinding((ConstraintLayout) rootView, progress, sortingIcon,
          threadIcon, threadIconContainer, title);
    }
    // This line runs only after a break, so id holds the first absent view in lookup order.
    // getResourceName turns that id into a readable package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
