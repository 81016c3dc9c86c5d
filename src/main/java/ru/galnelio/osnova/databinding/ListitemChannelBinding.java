/*
 * Inflates a channel list-item layout and binds sixteen of its child views to public final fields
 * under a FrameLayout root. Both inflate methods end in bind, which looks each child up by id in
 * the order the fields are declared. bind stops at the first child it cannot find and throws a
 * NullPointerException carrying that id's resource name. Because every lookup must succeed before
 * the private constructor runs, each field of a returned binding is non-null.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemChannelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final MaterialTextView badge;

  /**
   * The field is typed as plain View, so only View methods are available on it without a cast; the
   * same holds for onlineBadge.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView iconCheck;

  @NonNull
  public final AppCompatImageView iconMute;

  @NonNull
  public final AppCompatImageView iconVerified;

  @NonNull
  public final AppCompatImageView messageAttachIcon;

  @NonNull
  public final LinearLayout messageContainer;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final View onlineBadge;

  @NonNull
  public final FrameLayout statusLayout;

  @NonNull
  public final MaterialTextView time;

  @NonNull
  public final MaterialTextView typingText;

  /**
   * Private, so only bind creates instances, and only after every lookup has succeeded; this is
   * what keeps all fields non-null.
   */
  private ListitemChannelBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull MaterialTextView badge, @NonNull View divider, @NonNull Guideline guideline,
      @NonNull AppCompatImageView iconCheck, @NonNull AppCompatImageView iconMute,
      @NonNull AppCompatImageView iconVerified, @NonNull AppCompatImageView messageAttachIcon,
      @NonNull LinearLayout messageContainer, @NonNull MaterialTextView messageText,
      @NonNull MaterialTextView name, @NonNull ConstraintLayout nameLayout,
      @NonNull View onlineBadge, @NonNull FrameLayout statusLayout, @NonNull MaterialTextView time,
      @NonNull MaterialTextView typingText) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.badge = badge;
    this.divider = divider;
    this.guideline = guideline;
    this.iconCheck = iconCheck;
    this.iconMute = iconMute;
    this.iconVerified = iconVerified;
    this.messageAttachIcon = messageAttachIcon;
    this.messageContainer = messageContainer;
    this.messageText = messageText;
    this.name = name;
    this.nameLayout = nameLayout;
    this.onlineBadge = onlineBadge;
    this.statusLayout = statusLayout;
    this.time = time;
    this.typingText = typingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item's own root rather than parent, which bind
    // then casts to FrameLayout.
    View root = inflater.inflate(R.layout.listitem_channel, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: if the layout lacked iconMute, the lookups for avatar through iconCheck succeed,
   * id is then set to iconMute's id, and the null check breaks out. The message names iconMute,
   * and later views such as typingText are never searched.
   */
  @NonNull
  public static ListitemChannelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badge;
      MaterialTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iconCheck;
      AppCompatImageView iconCheck = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck == null) {
        break missingId;
      }

      id = R.id.iconMute;
      AppCompatImageView iconMute = ViewBindings.findChildViewById(rootView, id);
      if (iconMute == null) {
        break missingId;
      }

      id = R.id.iconVerified;
      AppCompatImageView iconVerified = ViewBindings.findChildViewById(rootView, id);
      if (iconVerified == null) {
        break missingId;
      }

      id = R.id.messageAttachIcon;
      AppCompatImageView messageAttachIcon = ViewBindings.findChildViewById(rootView, id);
      if (messageAttachIcon == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      LinearLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageText;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.onlineBadge;
      View onlineBadge = ViewBindings.findChildViewById(rootView, id);
      if (onlineBadge == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      FrameLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      // This id is read from com.facebook.core.R rather than the app's R class, so the lookup
      // matches whichever view in the layout carries that id.
      id = com.facebook.core.R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.typingText;
      MaterialTextView typingText = ViewBindings.findChildViewById(rootView, id);
      if (typingText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout. The arguments follow
      // the constructor's parameter order, so adding or removing a view means changing the fields,
      // the constructor and this call together.
      return new ListitemChannelBinding((FrameLayout) rootView, avatar, badge, divider, guideline,
          iconCheck, iconMute, iconVerified, messageAttachIcon, messageContainer, messageText, name,
          nameLayout, onlineBadge, statusLayout, time, typingText);
    }
    // getResourceName gives the package-qualified name for the message, and throws
    // Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
