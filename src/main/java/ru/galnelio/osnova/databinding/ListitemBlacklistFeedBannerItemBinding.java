/*
 * Inflates the blacklist feed banner item layout and binds its action text, its result button card
 * and that card's text view under a ConstraintLayout root. Either inflate method funnels into
 * bind, which looks the three children up by id in that order. bind throws a NullPointerException
 * naming the first one missing, so a returned binding never holds a null child.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemBlacklistFeedBannerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView actionText;

  @NonNull
  public final MaterialCardView resultButton;

  @NonNull
  public final MaterialTextView resultButtonText;

  private ListitemBlacklistFeedBannerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView actionText, @NonNull MaterialCardView resultButton,
      @NonNull MaterialTextView resultButtonText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.resultButton = resultButton;
    this.resultButtonText = resultButtonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBlacklistFeedBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBlacklistFeedBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item's root, not parent. parent only contributes
    // layout params until addView attaches the view.
    View root = inflater.inflate(R.layout.listitem_blacklist_feed_banner_item, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBlacklistFeedBannerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionText;
      MaterialTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.resultButton;
      MaterialCardView resultButton = ViewBindings.findChildViewById(rootView, id);
      if (resultButton == null) {
        break missingId;
      }

      id = R.id.resultButtonText;
      MaterialTextView resultButtonText = ViewBindings.findChildViewById(rootView, id);
      if (resultButtonText == null) {
        break missingId;
      }

      // This line is reached only after all three lookups succeed. The cast throws
      // ClassCastException when bind is given a root of another type.
      return new ListitemBlacklistFeedBannerItemBinding((ConstraintLayout) rootView, actionText,
          resultButton, resultButtonText);
    }
    // The message uses the full resource name of the id assigned last, which is the lookup that
    // failed. An id unknown to these resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
