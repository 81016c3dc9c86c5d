/*
 * Wraps one event entry of a feed banner, inflated from listitem_feed_banner_event_item, into a
 * holder. inflate hands the new root to bind. bind looks up five required children (city, date,
 * icon, price and title) and returns a holder only when all five exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemFeedBannerEventItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView city;

  @NonNull
  public final MaterialTextView date;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView price;

  @NonNull
  public final MaterialTextView title;

  private ListitemFeedBannerEventItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView city, @NonNull MaterialTextView date,
      @NonNull AppCompatImageView icon, @NonNull MaterialTextView price,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.city = city;
    this.date = date;
    this.icon = icon;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFeedBannerEventItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unused. The container that receives the
    // view must give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFeedBannerEventItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params here. Attaching is done separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_feed_banner_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFeedBannerEventItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; id names the first one missing.
    int id;
    missingId: {
      id = R.id.city;
      MaterialTextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.date;
      MaterialTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // Both icon and title take their id constants from com.facebook.core.R, while city, date and
      // price use the app's R. Renaming any of them means updating the matching class.
      id = com.facebook.core.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.price;
      MaterialTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass. A root that is not a FrameLayout
      // therefore throws ClassCastException only when every child was found.
      return new ListitemFeedBannerEventItemBinding((FrameLayout) rootView, city, date, icon, price,
          title);
    }
    // For example, if price is missing, id still holds R.id.price, and the message ends with that
    // id's full package:id/price name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
