/*
 * Binds the listitem_rate_app layout: a ConstraintLayout root with a close icon, title and summary
 * texts, and yes and no buttons, each exposed as a typed final field. inflate builds the tree and
 * defers to bind. bind looks up the five ids in a fixed order and then either constructs the
 * object or throws, naming the first id it could not find.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

/**
 * All fields are set once by the private constructor, which only bind calls, so none can be null
 * after construction.
 */
public final class ListitemRateAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImageView;

  @NonNull
  public final MaterialButton noButton;

  @NonNull
  public final MaterialTextView summaryText;

  @NonNull
  public final MaterialTextView titleText;

  @NonNull
  public final MaterialButton yesButton;

  private ListitemRateAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImageView, @NonNull MaterialButton noButton,
      @NonNull MaterialTextView summaryText, @NonNull MaterialTextView titleText,
      @NonNull MaterialButton yesButton) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.noButton = noButton;
    this.summaryText = summaryText;
    this.titleText = titleText;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are derived for the root during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive the root's layout params
    // without adding the view. The optional addView below then attaches it exactly once and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.listitem_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root carrying all five ids. The cast at construction fails with
   * ClassCastException for any other root type.
   */
  @NonNull
  public static ListitemRateAppBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // Because id is reassigned just before each lookup, breaking out leaves it on the failed id.
    // With noButton and titleText both missing, only noButton is reported, since it is checked
    // first.
    missingId: {
      id = R.id.closeImageView;
      AppCompatImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.noButton;
      MaterialButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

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

      id = R.id.yesButton;
      MaterialButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new ListitemRateAppBinding((ConstraintLayout) rootView, closeImageView, noButton,
          summaryText, titleText, yesButton);
    }
    // The full resource name of the failed id, in package:type/entry form, becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
