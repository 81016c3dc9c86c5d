/*
 * Wraps one vacancy entry of a feed banner, inflated from listitem_feed_banner_vacancy_item.
 * inflate passes the new root to bind. bind requires six children under the root FrameLayout
 * (city, companyName, icon, price, title and the inner vacancyItemContainer) and returns a holder
 * only if all are present. Otherwise a NullPointerException names the first missing id in lookup
 * order.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemFeedBannerVacancyItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView city;

  @NonNull
  public final MaterialTextView companyName;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final MaterialTextView price;

  @NonNull
  public final MaterialTextView title;

  /**
   * An inner ConstraintLayout found by id, distinct from the FrameLayout root returned by
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout vacancyItemContainer;

  private ListitemFeedBannerVacancyItemBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView city, @NonNull MaterialTextView companyName,
      @NonNull ShapeableImageView icon, @NonNull MaterialTextView price,
      @NonNull MaterialTextView title, @NonNull ConstraintLayout vacancyItemContainer) {
    this.rootView = rootView;
    this.city = city;
    this.companyName = companyName;
    this.icon = icon;
    this.price = price;
    this.title = title;
    this.vacancyItemContainer = vacancyItemContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFeedBannerVacancyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are dropped until a container assigns
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFeedBannerVacancyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only consulted for layout params. A true attachToParent relies on parent being
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.listitem_feed_banner_vacancy_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFeedBannerVacancyItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; id names the first one missing.
    int id;
    missingId: {
      id = R.id.city;
      MaterialTextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.companyName;
      MaterialTextView companyName = ViewBindings.findChildViewById(rootView, id);
      if (companyName == null) {
        break missingId;
      }

      // icon and title take their ids from com.facebook.core.R, while the other four ids come from
      // the app's R.
      id = com.facebook.core.R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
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

      // Checked last, so when only this container is absent, every text and icon lookup has
      // already run and the message names vacancyItemContainer.
      id = R.id.vacancyItemContainer;
      ConstraintLayout vacancyItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (vacancyItemContainer == null) {
        break missingId;
      }

      // The root cast happens here, after all six lookups. A non-FrameLayout root throws
      // ClassCastException only when every child was found.
      return new ListitemFeedBannerVacancyItemBinding((FrameLayout) rootView, city, companyName,
          icon, price, title, vacancyItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
