/*
 * Wraps the widget_block_quiz_item_result layout: a ConstraintLayout root with five required
 * children, namely two LinearLayoutCompat containers, two MaterialTextViews and a plain View
 * called percentLine. Both inflate overloads hand the inflated root to bind. bind checks the ids
 * in the order avatars, avatarsContainer, countText, percentLine, titleText and either builds the
 * binding or throws a NullPointerException naming the first missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockQuizItemResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat avatars;

  @NonNull
  public final LinearLayoutCompat avatarsContainer;

  @NonNull
  public final MaterialTextView countText;

  /**
   * Held as a plain View, so no specific view class is required for this id.
   */
  @NonNull
  public final View percentLine;

  @NonNull
  public final MaterialTextView titleText;

  private WidgetBlockQuizItemResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat avatars, @NonNull LinearLayoutCompat avatarsContainer,
      @NonNull MaterialTextView countText, @NonNull View percentLine,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.avatars = avatars;
    this.avatarsContainer = avatarsContainer;
    this.countText = countText;
    this.percentLine = percentLine;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockQuizItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockQuizItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the root that bind expects; the
    // optional attach happens next.
    View root = inflater.inflate(R.layout.widget_block_quiz_item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockQuizItemResultBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // id is reassigned before every search, so on a break it names the failing view. With avatars
    // and avatarsContainer present but countText absent, the exception names countText and the
    // last two ids are skipped.
    missingId: {
      id = R.id.avatars;
      LinearLayoutCompat avatars = ViewBindings.findChildViewById(rootView, id);
      if (avatars == null) {
        break missingId;
      }

      id = R.id.avatarsContainer;
      LinearLayoutCompat avatarsContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarsContainer == null) {
        break missingId;
      }

      id = R.id.countText;
      MaterialTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.percentLine;
      View percentLine = ViewBindings.findChildViewById(rootView, id);
      if (percentLine == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Only reached when all five views are non-null. avatars and avatarsContainer share a type,
      // so their argument order must match the constructor's.
      return new WidgetBlockQuizItemResultBinding((ConstraintLayout) rootView, avatars,
          avatarsContainer, countText, percentLine, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
