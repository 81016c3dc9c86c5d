/*
 * Binds the listitem_discovery_subsite_small layout, whose root is a SwipeRevealLayout, to twelve
 * typed fields. These are the action views and their container, a content container, an avatar, a
 * check icon, two info icons, a subscribe button, a title, and the root itself again as
 * swipeRevealLayout. inflate hands the new tree to bind, which looks up the eleven child ids in
 * order. bind stops at the first absent one with an exception naming it, and otherwise builds the
 * holder through the private constructor. The root is reachable through both getRoot and the
 * swipeRevealLayout field, and both refer to the one object.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.SubscribeButton;
import ru.galnelio.osnova.view.widget.SwipeRevealLayout;
import ru.elbevik.app.torravo.R;

public final class ListitemDiscoverySubsiteSmallBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  /**
   * actionButton1 is an image view, while actionButton2 is a FrameLayout whose icon is bound
   * separately as actionButton2Icon.
   */
  @NonNull
  public final AppCompatImageView actionButton1;

  @NonNull
  public final FrameLayout actionButton2;

  @NonNull
  public final AppCompatImageView actionButton2Icon;

  @NonNull
  public final LinearLayout actionsContainer;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final AppCompatImageView check;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final AppCompatImageView infoIconBell;

  @NonNull
  public final AppCompatImageView infoIconPin;

  @NonNull
  public final SubscribeButton subscribeButton;

  @NonNull
  public final SwipeRevealLayout swipeRevealLayout;

  @NonNull
  public final MaterialTextView title;

  private ListitemDiscoverySubsiteSmallBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull AppCompatImageView actionButton1, @NonNull FrameLayout actionButton2,
      @NonNull AppCompatImageView actionButton2Icon, @NonNull LinearLayout actionsContainer,
      @NonNull ShapeableImageView avatarImage, @NonNull AppCompatImageView check,
      @NonNull ConstraintLayout contentContainer, @NonNull AppCompatImageView infoIconBell,
      @NonNull AppCompatImageView infoIconPin, @NonNull SubscribeButton subscribeButton,
      @NonNull SwipeRevealLayout swipeRevealLayout, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.actionButton1 = actionButton1;
    this.actionButton2 = actionButton2;
    this.actionButton2Icon = actionButton2Icon;
    this.actionsContainer = actionsContainer;
    this.avatarImage = avatarImage;
    this.check = check;
    this.contentContainer = contentContainer;
    this.infoIconBell = infoIconBell;
    this.infoIconPin = infoIconPin;
    this.subscribeButton = subscribeButton;
    this.swipeRevealLayout = swipeRevealLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDiscoverySubsiteSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDiscoverySubsiteSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attachment happens below, so the
    // SwipeRevealLayout root is what bind receives.
    View root = inflater.inflate(R.layout.listitem_discovery_subsite_small, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDiscoverySubsiteSmallBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      // The eleven lookups run in this order and only the first absent one is reported. Adding
      // that view back can therefore reveal the next absent one on the following run.
      id = R.id.actionButton1;
      AppCompatImageView actionButton1 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton1 == null) {
        break missingId;
      }

      id = R.id.actionButton2;
      FrameLayout actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }

      id = R.id.actionButton2Icon;
      AppCompatImageView actionButton2Icon = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2Icon == null) {
        break missingId;
      }

      id = R.id.actionsContainer;
      LinearLayout actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.check;
      AppCompatImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.infoIconBell;
      AppCompatImageView infoIconBell = ViewBindings.findChildViewById(rootView, id);
      if (infoIconBell == null) {
        break missingId;
      }

      id = R.id.infoIconPin;
      AppCompatImageView infoIconPin = ViewBindings.findChildViewById(rootView, id);
      if (infoIconPin == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      SubscribeButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it has no id check. A root that is not a
      // SwipeRevealLayout throws ClassCastException here, before title is looked up.
      SwipeRevealLayout swipeRevealLayout = (SwipeRevealLayout) rootView;

      // id is reassigned before the title check, so an absent title is reported by its own id and
      // not by the id of subscribeButton.
      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The rootView and swipeRevealLayout arguments are the same root object, so the holder never
      // carries two different roots.
      return new ListitemDiscoverySubsiteSmallBinding((SwipeRevealLayout) rootView, actionButton1,
          actionButton2, actionButton2Icon, actionsContainer, avatarImage, check, contentContainer,
          infoIconBell, infoIconPin, subscribeButton, swipeRevealLayout, title);
    }
    // For example, a layout that lacks infoIconPin but has every view before it breaks out with id
    // set to the id of infoIconPin, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
