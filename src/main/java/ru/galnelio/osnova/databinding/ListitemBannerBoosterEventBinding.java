/*
 * Gives typed access to the views of the listitem_banner_booster_event layout: the content
 * container, date, location and price texts, the Flow helper and its container, the icon card, the
 * ad cards and the title. inflate creates the view tree and then defers to bind. bind finds each
 * required child by ID in field order and passes them all to the private constructor. If any child
 * is absent, no binding is produced, and the first missing ID is reported in a
 * NullPointerException.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

@SuppressWarnings("ALL")
public final class ListitemBannerBoosterEventBinding implements ViewBinding {
  /**
   * This is the root view passed to bind, and it is exposed only through getRoot. Its own ID plays
   * no part in the lookups.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final MaterialTextView date;

  @NonNull
  public final MaterialCardView disableAd;

  @NonNull
  public final MaterialTextView disableAdText;

  /**
   * flow is a ConstraintLayout Flow helper. It is required like any other child, so a layout that
   * drops it makes bind throw even when every visible view is present.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ConstraintLayout flowLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final MaterialCardView imageCardView;

  @NonNull
  public final MaterialTextView location;

  @NonNull
  public final MaterialCardView postAdCard;

  @NonNull
  public final MaterialTextView postAdText;

  @NonNull
  public final MaterialTextView price;

  @NonNull
  public final OsnovaTextView title;

  /**
   * The parameter order matches the lookup order in bind. A new field needs a matching lookup, a
   * constructor parameter and an assignment, or it stays unset.
   */
  private ListitemBannerBoosterEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull MaterialTextView date,
      @NonNull MaterialCardView disableAd, @NonNull MaterialTextView disableAdText,
      @NonNull Flow flow, @NonNull ConstraintLayout flowLayout,
      @NonNull AppCompatImageView iconImage, @NonNull MaterialCardView imageCardView,
      @NonNull MaterialTextView location, @NonNull MaterialCardView postAdCard,
      @NonNull MaterialTextView postAdText, @NonNull MaterialTextView price,
      @NonNull OsnovaTextView title) {
    this.root = rootView;
    this.contentContainer = contentContainer;
    this.date = date;
    this.disableAd = disableAd;
    this.disableAdText = disableAdText;
    this.flow = flow;
    this.flowLayout = flowLayout;
    this.iconImage = iconImage;
    this.imageCardView = imageCardView;
    this.location = location;
    this.postAdCard = postAdCard;
    this.postAdText = postAdText;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemBannerBoosterEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false. Layout params from the XML root are therefore not
    // applied until the caller attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBannerBoosterEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When it is false, the inflater returns the inflated root
    // itself, which is the view bind has to receive.
    View root = inflater.inflate(R.layout.listitem_banner_booster_event, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null. The root is added after inflation,
      // at the end of the parent's children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBannerBoosterEventBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labelled block allows one exit path for every missing view. id is reassigned before each
    // lookup, so when a break happens it always names the view that just failed.
    missingId: {
      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.date;
      // The generic return type of findChildViewById casts to MaterialTextView on assignment. A
      // different widget carrying the date ID fails here with ClassCastException rather than
      // returning null.
      MaterialTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.disableAd;
      MaterialCardView disableAd = ViewBindings.findChildViewById(rootView, id);
      if (disableAd == null) {
        break missingId;
      }

      id = R.id.disableAdText;
      MaterialTextView disableAdText = ViewBindings.findChildViewById(rootView, id);
      if (disableAdText == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.flowLayout;
      ConstraintLayout flowLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.imageCardView;
      MaterialCardView imageCardView = ViewBindings.findChildViewById(rootView, id);
      if (imageCardView == null) {
        break missingId;
      }

      id = R.id.location;
      MaterialTextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.postAdCard;
      MaterialCardView postAdCard = ViewBindings.findChildViewById(rootView, id);
      if (postAdCard == null) {
        break missingId;
      }

      id = R.id.postAdText;
      MaterialTextView postAdText = ViewBindings.findChildViewById(rootView, id);
      if (postAdText == null) {
        break missingId;
      }

      id = R.id.price;
      MaterialTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.title;
      OsnovaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups return non-null views. rootView is cast to
      // ConstraintLayout here, so any other root type throws.
      return new ListitemBannerBoosterEventBinding((ConstraintLayout) rootView, contentContainer,
          date, disableAd, disableAdText, flow, flowLayout, iconImage, imageCardView, location,
          postAdCard, postAdText, price, title);
    }
    // The resource name is resolved only on the failure path. In a message such as ":id/price",
    // the part before the colon is the package that owns the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
