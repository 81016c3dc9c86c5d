/*
 * Wraps a feed banner footer that carries two tappable texts, allButton and moreButton, inflated
 * from listitem_feed_banner_footer_two_buttons. inflate hands the new root to bind. bind requires
 * both children under the root FrameLayout and exposes them as public final fields for click
 * handling. If either child is missing, no holder is created and the first absent id is reported.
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

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemFeedBannerFooterTwoButtonsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView allButton;

  @NonNull
  public final MaterialTextView moreButton;

  private ListitemFeedBannerFooterTwoButtonsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView allButton, @NonNull MaterialTextView moreButton) {
    this.rootView = rootView;
    this.allButton = allButton;
    this.moreButton = moreButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFeedBannerFooterTwoButtonsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied. The receiving container must
    // set layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFeedBannerFooterTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, and the parent only shapes the root's layout params. The
    // explicit addView means attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.listitem_feed_banner_footer_two_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFeedBannerFooterTwoButtonsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; id names the first one missing.
    int id;
    missingId: {
      // allButton is checked before moreButton. If both are missing, the message names allButton.
      id = R.id.allButton;
      MaterialTextView allButton = ViewBindings.findChildViewById(rootView, id);
      if (allButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      MaterialTextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      // Both buttons are declared as MaterialTextView, so whatever views carry these ids must be
      // that type or a subclass.
      return new ListitemFeedBannerFooterTwoButtonsBinding((FrameLayout) rootView, allButton,
          moreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
