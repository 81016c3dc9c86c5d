/*
 * Binds the widget_feed_sorting layout, a LinearLayout holding two FeedSortingButton views,
 * exposed as primaryButton and secondaryButton. The inflate overloads inflate the layout and call
 * bind, which looks up both buttons in that order and throws a NullPointerException naming the
 * first missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.FeedSortingButton;
import ru.elbevik.app.torravo.R;

public final class WidgetFeedSortingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FeedSortingButton primaryButton;

  @NonNull
  public final FeedSortingButton secondaryButton;

  private WidgetFeedSortingBinding(@NonNull LinearLayout rootView,
      @NonNull FeedSortingButton primaryButton, @NonNull FeedSortingButton secondaryButton) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetFeedSortingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetFeedSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; with attachToRoot false the inflater returns
    // the layout root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.widget_feed_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetFeedSortingBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its id.
    int id;
    missingId: {
      // If both buttons are absent, only primaryButton is reported, because the block is left at
      // the first failed lookup.
      id = R.id.primaryButton;
      FeedSortingButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondaryButton;
      FeedSortingButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Reached only with both buttons found; the cast requires the layout root to be a
      // LinearLayout.
      return new WidgetFeedSortingBinding((LinearLayout) rootView, primaryButton, secondaryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
