/*
 * Binds the views of the listitem_banner_booster_entry layout to typed final fields, so callers
 * can reach the content container, the two ad cards with their texts, the subsite row, the summary
 * and the title without repeated lookups. Both inflate overloads inflate the layout and hand the
 * new view to bind, which can also be called directly on a view that is already inflated. bind
 * looks up every required child in a fixed order. It then either builds the instance through the
 * private constructor or throws an exception that names the first ID it could not find.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

@SuppressWarnings("ALL")
public final class ListitemBannerBoosterEntryBinding implements ViewBinding {
  /**
   * Holds the view that bind received, cast to ConstraintLayout, and getRoot returns it. The child
   * lookups search only below this view, never the view itself.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final MaterialCardView disableAd;

  @NonNull
  public final MaterialTextView disableAdText;

  @NonNull
  public final MaterialCardView postAdCard;

  @NonNull
  public final MaterialTextView postAdText;

  @NonNull
  public final ShapeableImageView subsiteAvatar;

  @NonNull
  public final LinearLayoutCompat subsiteLayout;

  @NonNull
  public final MaterialTextView subsiteName;

  @NonNull
  public final AppCompatImageView subsiteVerifiedIcon;

  @NonNull
  public final OsnovaTextView summaryTextView;

  @NonNull
  public final OsnovaTextView title;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field it
   * sets has already passed a null check there.
   */
  private ListitemBannerBoosterEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentContainer, @NonNull MaterialCardView disableAd,
      @NonNull MaterialTextView disableAdText, @NonNull MaterialCardView postAdCard,
      @NonNull MaterialTextView postAdText, @NonNull ShapeableImageView subsiteAvatar,
      @NonNull LinearLayoutCompat subsiteLayout, @NonNull MaterialTextView subsiteName,
      @NonNull AppCompatImageView subsiteVerifiedIcon, @NonNull OsnovaTextView summaryTextView,
      @NonNull OsnovaTextView title) {
    this.root = rootView;
    this.contentContainer = contentContainer;
    this.disableAd = disableAd;
    this.disableAdText = disableAdText;
    this.postAdCard = postAdCard;
    this.postAdText = postAdText;
    this.subsiteAvatar = subsiteAvatar;
    this.subsiteLayout = subsiteLayout;
    this.subsiteName = subsiteName;
    this.subsiteVerifiedIcon = subsiteVerifiedIcon;
    this.summaryTextView = summaryTextView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemBannerBoosterEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until some caller
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBannerBoosterEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater create layout params from parent
    // and still return the new root. Passing true would return parent instead, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.listitem_banner_booster_entry, parent, false);
    // A true flag requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBannerBoosterEntryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the ID that was
    // missing. The code after the block turns that ID into the error message. For example, if
    // disableAd and title are both absent, the search stops at disableAd, and only disableAd is
    // reported.
    missingId: {
      id = R.id.contentContainer;
      // findChildViewById searches below rootView's children. If a view has the right ID but a
      // different type, the implicit generic cast throws ClassCastException here.
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      id = R.id.subsiteAvatar;
      ShapeableImageView subsiteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (subsiteAvatar == null) {
        break missingId;
      }

      id = R.id.subsiteLayout;
      LinearLayoutCompat subsiteLayout = ViewBindings.findChildViewById(rootView, id);
      if (subsiteLayout == null) {
        break missingId;
      }

      id = R.id.subsiteName;
      MaterialTextView subsiteName = ViewBindings.findChildViewById(rootView, id);
      if (subsiteName == null) {
        break missingId;
      }

      id = R.id.subsiteVerifiedIcon;
      AppCompatImageView subsiteVerifiedIcon = ViewBindings.findChildViewById(rootView, id);
      if (subsiteVerifiedIcon == null) {
        break missingId;
      }

      id = R.id.summaryTextView;
      OsnovaTextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.title;
      OsnovaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException, but only after all the lookups have succeeded.
      return new ListitemBannerBoosterEntryBinding((ConstraintLayout) rootView, contentContainer,
          disableAd, disableAdText, postAdCard, postAdText, subsiteAvatar, subsiteLayout,
          subsiteName, subsiteVerifiedIcon, summaryTextView, title);
    }
    // getResourceName returns the package:type/entry form, so a message reads like "Missing
    // required view with ID: <package>:id/disableAd".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
