/*
 * Binds the listitem_rating_header layout: a ConstraintLayout root with a title text and a summary
 * text. The path is the usual one: inflate, then bind, then the private constructor. bind checks
 * summaryText before titleText and throws on the first id it cannot find.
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

import ru.elbevik.app.torravo.R;

/**
 * Both text fields are fixed after construction and non-null, because bind throws before
 * constructing if either is missing.
 */
public final class ListitemRatingHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView summaryText;

  @NonNull
  public final MaterialTextView titleText;

  private ListitemRatingHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView summaryText, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.summaryText = summaryText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRatingHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater derives no layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRatingHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. The root is attached separately below if
    // asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.listitem_rating_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree with a ConstraintLayout root containing both ids. A different root type fails
   * the cast with ClassCastException.
   */
  @NonNull
  public static ListitemRatingHeaderBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // If both ids are absent, summaryText is reported, because it is checked first and id keeps
    // its value at the break.
    missingId: {
      id = R.id.summaryText;
      MaterialTextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ListitemRatingHeaderBinding((ConstraintLayout) rootView, summaryText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
