/*
 * Holds the views of an event list row so callers can fill them without repeated lookups. inflate
 * parses listitem_event and passes its root to bind. bind finds twelve required children by id
 * beneath the root ConstraintLayout and stops at the first one that is absent. In that case it
 * throws with that id's resource name instead of returning a partly filled holder. The fields are
 * final and public, so text, images and click handlers are set on them directly once bind has
 * returned.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final MaterialTextView city;

  @NonNull
  public final MaterialTextView companyName;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView dateIcon;

  @NonNull
  public final ConstraintLayout dateLayout;

  @NonNull
  public final MaterialTextView dateText;

  @NonNull
  public final MaterialCardView faveButton;

  @NonNull
  public final AppCompatImageView faveIcon;

  @NonNull
  public final AppCompatImageView iconVerified;

  @NonNull
  public final MaterialTextView interestedCount;

  @NonNull
  public final MaterialTextView price;

  @NonNull
  public final MaterialTextView title;

  /**
   * Private, so the only way to get an instance is through inflate or bind, after every lookup has
   * succeeded.
   */
  private ListitemEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull MaterialTextView city,
      @NonNull MaterialTextView companyName, @NonNull ConstraintLayout root,
      @NonNull AppCompatImageView dateIcon, @NonNull ConstraintLayout dateLayout,
      @NonNull MaterialTextView dateText, @NonNull MaterialCardView faveButton,
      @NonNull AppCompatImageView faveIcon, @NonNull AppCompatImageView iconVerified,
      @NonNull MaterialTextView interestedCount, @NonNull MaterialTextView price,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.city = city;
    this.companyName = companyName;
    this.root = root;
    this.dateIcon = dateIcon;
    this.dateLayout = dateLayout;
    this.dateText = dateText;
    this.faveButton = faveButton;
    this.faveIcon = faveIcon;
    this.iconVerified = iconVerified;
    this.interestedCount = interestedCount;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's layout_ attributes are not applied as layout
    // params. The list container that later holds the row supplies its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built from it, and attaching is always
    // left to the explicit addView. So a true attachToParent requires a non-null parent, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.listitem_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEventBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; id names the first one missing.
    int id;
    missingId: {
      // The order of these lookups decides the error. For example, if avatarImage is found but
      // city is not, id stays R.id.city and the message names city even when later views are
      // missing too.
      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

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

      // root is rootView itself, cast once, so the root field and getRoot() return the same
      // object. A root of another type throws ClassCastException here, but only after avatarImage,
      // city and companyName were all found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.dateIcon;
      AppCompatImageView dateIcon = ViewBindings.findChildViewById(rootView, id);
      if (dateIcon == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      ConstraintLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.dateText;
      MaterialTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.faveButton;
      MaterialCardView faveButton = ViewBindings.findChildViewById(rootView, id);
      if (faveButton == null) {
        break missingId;
      }

      id = R.id.faveIcon;
      AppCompatImageView faveIcon = ViewBindings.findChildViewById(rootView, id);
      if (faveIcon == null) {
        break missingId;
      }

      id = R.id.iconVerified;
      AppCompatImageView iconVerified = ViewBindings.findChildViewById(rootView, id);
      if (iconVerified == null) {
        break missingId;
      }

      id = R.id.interestedCount;
      MaterialTextView interestedCount = ViewBindings.findChildViewById(rootView, id);
      if (interestedCount == null) {
        break missingId;
      }

      id = R.id.price;
      MaterialTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // This id constant comes from com.facebook.core.R rather than the app's R, which supplies
      // the other ids. The lookup uses whatever int that field holds.
      id = com.facebook.core.R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views, so no field is left empty.
      // The holder stores references, so later changes to these views are seen through it.
      return new ListitemEventBinding((ConstraintLayout) rootView, avatarImage, city, companyName,
          root, dateIcon, dateLayout, dateText, faveButton, faveIcon, iconVerified, interestedCount,
          price, title);
    }
    // getResourceName returns a package:type/entry name, so a missing dateText yields a message
    // ending in id/dateText. getResourceName can itself throw Resources.NotFoundException if id
    // has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
