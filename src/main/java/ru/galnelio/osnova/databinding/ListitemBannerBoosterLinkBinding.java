/*
 * Binds the listitem_banner_booster_link layout to named fields, including the action button with
 * its text, the icon card, the ad cards, the summary and the title. Callers either inflate through
 * one of the two inflate methods or pass an existing root to bind, and both paths end in bind.
 * bind resolves every child by ID in the order the fields are declared and creates the binding
 * only if none is missing. Otherwise it throws with the name of the first missing ID.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;

/**
 * Every view field is non-null and final once an instance exists, because bind rejects a layout
 * before construction if any view is absent.
 */
@SuppressWarnings("ALL")
public final class ListitemBannerBoosterLinkBinding implements ViewBinding {
  /**
   * This is the inflated or supplied root, cast to ConstraintLayout, and getRoot returns it. It is
   * the same view whose descendants bind searched.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCardView button;

  @NonNull
  public final MaterialTextView buttonText;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final MaterialCardView disableAd;

  @NonNull
  public final MaterialTextView disableAdText;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final MaterialCardView imageCardView;

  @NonNull
  public final MaterialCardView postAdCard;

  @NonNull
  public final MaterialTextView postAdText;

  @NonNull
  public final OsnovaTextView summaryTextView;

  @NonNull
  public final OsnovaTextView title;

  /**
   * The constructor only stores references, and bind is the only caller that supplies them after
   * its checks.
   */
  private ListitemBannerBoosterLinkBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView button, @NonNull MaterialTextView buttonText,
      @NonNull ConstraintLayout contentContainer, @NonNull MaterialCardView disableAd,
      @NonNull MaterialTextView disableAdText, @NonNull AppCompatImageView iconImage,
      @NonNull MaterialCardView imageCardView, @NonNull MaterialCardView postAdCard,
      @NonNull MaterialTextView postAdText, @NonNull OsnovaTextView summaryTextView,
      @NonNull OsnovaTextView title) {
    this.root = rootView;
    this.button = button;
    this.buttonText = buttonText;
    this.contentContainer = contentContainer;
    this.disableAd = disableAd;
    this.disableAdText = disableAdText;
    this.iconImage = iconImage;
    this.imageCardView = imageCardView;
    this.postAdCard = postAdCard;
    this.postAdText = postAdText;
    this.summaryTextView = summaryTextView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemBannerBoosterLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the result is a detached root that the
    // caller must place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBannerBoosterLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the fully qualified app R class, because the unqualified R in
    // this file is the imported com.facebook.login.R.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.listitem_banner_booster_link,
        parent, false);
    // A true flag with a null parent fails at addView. Callers that pass true must supply a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBannerBoosterLinkBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id set to the missing view's ID. The code
    // after the block uses that value to build the exception.
    missingId: {
      // Unqualified R here resolves to the imported com.facebook.login.R, so the button ID comes
      // from that class, while every later ID is qualified explicitly. Changing the import changes
      // which constant this lookup uses.
      id = R.id.button;
      // findChildViewById returns null when no descendant of rootView's children has the ID. A
      // match of the wrong widget type throws ClassCastException on assignment instead.
      MaterialCardView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.buttonText;
      MaterialTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.disableAd;
      MaterialCardView disableAd = ViewBindings.findChildViewById(rootView, id);
      if (disableAd == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.disableAdText;
      MaterialTextView disableAdText = ViewBindings.findChildViewById(rootView, id);
      if (disableAdText == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.imageCardView;
      MaterialCardView imageCardView = ViewBindings.findChildViewById(rootView, id);
      if (imageCardView == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.postAdCard;
      MaterialCardView postAdCard = ViewBindings.findChildViewById(rootView, id);
      if (postAdCard == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.postAdText;
      MaterialTextView postAdText = ViewBindings.findChildViewById(rootView, id);
      if (postAdText == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.summaryTextView;
      OsnovaTextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.title;
      OsnovaTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout. It runs only after all
      // eleven children have been found.
      return new ListitemBannerBoosterLinkBinding((ConstraintLayout) rootView, button, buttonText,
          contentContainer, disableAd, disableAdText, iconImage, imageCardView, postAdCard,
          postAdText, summaryTextView, title);
    }
    // getResourceName yields the package:id/entry form, for example "<package>:id/button", which
    // is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
