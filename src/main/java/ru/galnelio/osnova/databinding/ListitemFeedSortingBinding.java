/*
 * Wraps listitem_feed_sorting, whose root view is itself a FeedSortingView. bind has no child
 * lookups and only casts the root, so the holder carries just getRoot().
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.galnelio.osnova.view.widget.FeedSortingView;
import ru.elbevik.app.torravo.R;

public final class ListitemFeedSortingBinding implements ViewBinding {
  @NonNull
  private final FeedSortingView rootView;

  private ListitemFeedSortingBinding(@NonNull FeedSortingView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FeedSortingView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFeedSortingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params taken from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFeedSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_feed_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFeedSortingBinding bind(@NonNull View rootView) {
    // The only check here, since there are no children to look up. A null view fails with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view that is not a FeedSortingView throws ClassCastException.
    return new ListitemFeedSortingBinding((FeedSortingView) rootView);
  }
}
