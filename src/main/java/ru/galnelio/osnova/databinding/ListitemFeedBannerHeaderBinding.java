/*
 * Wraps a feed banner header, inflated from listitem_feed_banner_header, holding a MaterialButton
 * and a title text inside a FrameLayout root. inflate passes the root to bind. bind requires both
 * children and throws a NullPointerException naming the first missing id. The imported R here is
 * com.facebook.login.R, so the layout reference is spelled out with the app's package while the
 * button id is read through the imported class.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public final class ListitemFeedBannerHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton button;

  @NonNull
  public final MaterialTextView title;

  private ListitemFeedBannerHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton button, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.button = button;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFeedBannerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFeedBannerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The app's R is written out in full because the bare R in this file refers to
    // com.facebook.login.R. The parent only builds layout params, and the attach happens
    // separately below.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.listitem_feed_banner_header,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFeedBannerHeaderBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; id names the first one missing.
    int id;
    missingId: {
      // Because of the import, this is com.facebook.login.R.id.button. The lookup uses whatever
      // int that constant holds.
      id = R.id.button;
      MaterialButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // title is looked up only after button is found. With both missing, the error names button.
      id = com.facebook.core.R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ListitemFeedBannerHeaderBinding((FrameLayout) rootView, button, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
