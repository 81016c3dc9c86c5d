/*
 * Holds typed references to the views of the chat message list-item layout, so callers find each
 * view by id only once. Both inflate overloads turn the layout resource into a view tree and pass
 * it to bind. bind looks up each of the twenty-one required children by id in a fixed order, and
 * only when all are found does it build the binding through the private constructor. The first
 * absent id stops the search and is reported in a NullPointerException, so a partly filled binding
 * is never returned. getRoot exposes the FrameLayout that contains every referenced view.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class ListitemChatMessageBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and reached through getRoot. bind casts whatever
   * view it receives to FrameLayout, so the layout must have a FrameLayout at its top.
   */
  @NonNull
  private final FrameLayout root;

  /**
   * Every public view field is final and set once in the constructor, so a binding points at the
   * same views for its whole life. Once bind succeeds, none of them is null.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView iconCheck;

  @NonNull
  public final AppCompatImageView iconLoading;

  @NonNull
  public final AppCompatImageView iconVerified;

  @NonNull
  public final LinearLayoutCompat mediaLayout;

  @NonNull
  public final OsnovaTextView messageText;

  @NonNull
  public final MaterialTextView name;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final ConstraintLayout replyLayout;

  @NonNull
  public final AppCompatImageView replyMessageAttachIcon;

  @NonNull
  public final MaterialTextView replyMessageText;

  @NonNull
  public final MaterialTextView replyName;

  /**
   * replyWall and selectBox are typed only as View, so anything beyond View methods needs a cast
   * by the caller.
   */
  @NonNull
  public final View replyWall;

  @NonNull
  public final LinearLayoutCompat retryButton;

  @NonNull
  public final View selectBox;

  @NonNull
  public final MaterialTextView time;

  @NonNull
  public final ConstraintLayout timeLayout;

  @NonNull
  public final AppCompatImageView warningIcon;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor itself just stores references and checks nothing.
   */
  private ListitemChatMessageBinding(@NonNull FrameLayout root, @NonNull ShapeableImageView avatar,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout contentContainer,
      @NonNull Guideline guideline, @NonNull AppCompatImageView iconCheck,
      @NonNull AppCompatImageView iconLoading, @NonNull AppCompatImageView iconVerified,
      @NonNull LinearLayoutCompat mediaLayout, @NonNull OsnovaTextView messageText,
      @NonNull MaterialTextView name, @NonNull ConstraintLayout nameLayout,
      @NonNull ConstraintLayout replyLayout, @NonNull AppCompatImageView replyMessageAttachIcon,
      @NonNull MaterialTextView replyMessageText, @NonNull MaterialTextView replyName,
      @NonNull View replyWall, @NonNull LinearLayoutCompat retryButton, @NonNull View selectBox,
      @NonNull MaterialTextView time, @NonNull ConstraintLayout timeLayout,
      @NonNull AppCompatImageView warningIcon) {
    this.root = root;
    this.avatar = avatar;
    this.container = container;
    this.contentContainer = contentContainer;
    this.guideline = guideline;
    this.iconCheck = iconCheck;
    this.iconLoading = iconLoading;
    this.iconVerified = iconVerified;
    this.mediaLayout = mediaLayout;
    this.messageText = messageText;
    this.name = name;
    this.nameLayout = nameLayout;
    this.replyLayout = replyLayout;
    this.replyMessageAttachIcon = replyMessageAttachIcon;
    this.replyMessageText = replyMessageText;
    this.replyName = replyName;
    this.replyWall = replyWall;
    this.retryButton = retryButton;
    this.selectBox = selectBox;
    this.time = time;
    this.timeLayout = timeLayout;
    this.warningIcon = warningIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout instance on every call: the one that was passed to bind.
    return root;
  }

  @NonNull
  public static ListitemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot derive layout params for a container, so the root has
    // none until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout params of the
    // parent's type from the root's XML attributes. attachToRoot stays false so inflate returns
    // the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.listitem_chat_message, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view makes this call throw, so the caller never receives an incomplete binding.
    return bind(root);
  }

  /**
   * Accepts a view inflated elsewhere, for example a recycled item view. rootView must be this
   * layout's FrameLayout top, otherwise the cast at the end throws ClassCastException even after
   * every lookup succeeds.
   */
  @NonNull
  public static ListitemChatMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block works as a forward jump: any break skips the constructor call and lands on
    // the throw below, with id still holding the id that failed. For example, if replyName is
    // absent, the lookups from avatar through replyMessageText succeed, id becomes R.id.replyName,
    // and that is the name reported.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches rootView's descendants and returns null when rootView is not a
      // ViewGroup. The result takes the declared type, so a view that has this id but a different
      // class throws ClassCastException here instead of yielding null.
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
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

      id = R.id.iconLoading;
      AppCompatImageView iconLoading = ViewBindings.findChildViewById(rootView, id);
      if (iconLoading == null) {
        break missingId;
      }

      id = R.id.iconVerified;
      AppCompatImageView iconVerified = ViewBindings.findChildViewById(rootView, id);
      if (iconVerified == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      LinearLayoutCompat mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.messageText;
      OsnovaTextView messageText = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.replyLayout;
      ConstraintLayout replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = R.id.replyMessageAttachIcon;
      AppCompatImageView replyMessageAttachIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageAttachIcon == null) {
        break missingId;
      }

      id = R.id.replyMessageText;
      MaterialTextView replyMessageText = ViewBindings.findChildViewById(rootView, id);
      if (replyMessageText == null) {
        break missingId;
      }

      id = R.id.replyName;
      MaterialTextView replyName = ViewBindings.findChildViewById(rootView, id);
      if (replyName == null) {
        break missingId;
      }

      id = R.id.replyWall;
      View replyWall = ViewBindings.findChildViewById(rootView, id);
      if (replyWall == null) {
        break missingId;
      }

      id = R.id.retryButton;
      LinearLayoutCompat retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.selectBox;
      View selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      id = R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ConstraintLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.warningIcon;
      AppCompatImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned a view. The argument order must match
      // the constructor's parameter order, since several parameters share a type and a swap would
      // still compile.
      return new ListitemChatMessageBinding((FrameLayout) rootView, avatar, container,
          contentContainer, guideline, iconCheck, iconLoading, iconVerified, mediaLayout,
          messageText, name, nameLayout, replyLayout, replyMessageAttachIcon, replyMessageText,
          replyName, replyWall, retryButton, selectBox, time, timeLayout, warningIcon);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // so the message identifies the view rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
