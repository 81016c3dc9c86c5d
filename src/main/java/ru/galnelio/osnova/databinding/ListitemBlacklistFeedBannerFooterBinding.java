/*
 * Wraps a one-view layout whose root is itself a MaterialTextView, so the binding exposes nothing
 * but getRoot. Both inflate methods end in bind, which only checks the root for null and casts it.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemBlacklistFeedBannerFooterBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  private ListitemBlacklistFeedBannerFooterBinding(@NonNull MaterialTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBlacklistFeedBannerFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBlacklistFeedBannerFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root that bind casts. Attaching is
    // left to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_blacklist_feed_banner_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBlacklistFeedBannerFooterBinding bind(@NonNull View rootView) {
    // The explicit check matters because bind reads no children that would fail first. The cast
    // below throws ClassCastException if the root is not a MaterialTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ListitemBlacklistFeedBannerFooterBinding((MaterialTextView) rootView);
  }
}
