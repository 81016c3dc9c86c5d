/*
 * Wraps the widget_block_quiz_item layout, a ConstraintLayout root with two required children:
 * ringShape, held as a plain View, and titleText. bind looks them up in that order and throws a
 * NullPointerException naming the first missing id.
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

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockQuizItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so any view class carrying this id satisfies the lookup without a class check.
   */
  @NonNull
  public final View ringShape;

  @NonNull
  public final OsnovaTextView titleText;

  private WidgetBlockQuizItemBinding(@NonNull ConstraintLayout rootView, @NonNull View ringShape,
      @NonNull OsnovaTextView titleText) {
    this.rootView = rootView;
    this.ringShape = ringShape;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockQuizItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockQuizItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the root is added below, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.widget_block_quiz_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockQuizItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ringShape;
      View ringShape = ViewBindings.findChildViewById(rootView, id);
      if (ringShape == null) {
        break missingId;
      }

      id = R.id.titleText;
      OsnovaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast here, after both children are found; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new WidgetBlockQuizItemBinding((ConstraintLayout) rootView, ringShape, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
