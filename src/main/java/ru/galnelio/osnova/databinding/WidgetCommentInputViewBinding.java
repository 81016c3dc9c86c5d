/*
 * Holds typed references to the views of the comment input layout, so callers can reach them
 * without repeated lookups. The inflate overloads build the layout from its resource and hand the
 * new root to bind. bind finds each required child by id in a fixed order and builds the instance
 * only when every one is present. A missing child stops the search there and raises a
 * NullPointerException naming that resource id, so a half-filled binding is never returned.
 * getRoot gives back the top ConstraintLayout.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.galnelio.osnova.view.widget.CustomScrollView;
import ru.galnelio.osnova.view.widget.MentionEditText;
import ru.galnelio.osnova.view.widget.recyclerview.OsnovaRecyclerView;
import ru.elbevik.app.torravo.R;

/**
 * Every public field is non-null: the only constructor is private, and bind calls it only after
 * all twelve lookups have succeeded.
 */
public final class WidgetCommentInputViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat activeStateContainer;

  @NonNull
  public final MaterialCardView attachButton;

  @NonNull
  public final OsnovaRecyclerView attachments;

  @NonNull
  public final MentionEditText commentEditText;

  @NonNull
  public final View commentInputDivider;

  @NonNull
  public final CustomScrollView customScrollView;

  @NonNull
  public final LinearLayoutCompat defaultStateContainer;

  @NonNull
  public final MaterialCardView gifAttachImageView;

  @NonNull
  public final MaterialCardView imageAttachImageView;

  @NonNull
  public final MaterialCardView sendButton;

  @NonNull
  public final AppCompatImageView sendIcon;

  @NonNull
  public final ProgressBar sendLoader;

  private WidgetCommentInputViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat activeStateContainer, @NonNull MaterialCardView attachButton,
      @NonNull OsnovaRecyclerView attachments, @NonNull MentionEditText commentEditText,
      @NonNull View commentInputDivider, @NonNull CustomScrollView customScrollView,
      @NonNull LinearLayoutCompat defaultStateContainer,
      @NonNull MaterialCardView gifAttachImageView, @NonNull MaterialCardView imageAttachImageView,
      @NonNull MaterialCardView sendButton, @NonNull AppCompatImageView sendIcon,
      @NonNull ProgressBar sendLoader) {
    this.rootView = rootView;
    this.activeStateContainer = activeStateContainer;
    this.attachButton = attachButton;
    this.attachments = attachments;
    this.commentEditText = commentEditText;
    this.commentInputDivider = commentInputDivider;
    this.customScrollView = customScrollView;
    this.defaultStateContainer = defaultStateContainer;
    this.gifAttachImageView = gifAttachImageView;
    this.imageAttachImageView = imageAttachImageView;
    this.sendButton = sendButton;
    this.sendIcon = sendIcon;
    this.sendLoader = sendLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCommentInputViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container and the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCommentInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // through the inflater would make it return the parent instead of the new root, so attaching
    // is done by hand below and bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.widget_comment_input_view, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCommentInputViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so on a break it still holds the id that failed. For example,
    // if commentEditText is absent, the first three lookups pass, the fourth returns null, and the
    // exception names the commentEditText resource; the eight views after it are never searched.
    missingId: {
      id = R.id.activeStateContainer;
      // findChildViewById searches only the descendants of rootView, never rootView itself, and
      // yields null when no view carries the id.
      LinearLayoutCompat activeStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (activeStateContainer == null) {
        break missingId;
      }

      id = R.id.attachButton;
      MaterialCardView attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.attachments;
      OsnovaRecyclerView attachments = ViewBindings.findChildViewById(rootView, id);
      if (attachments == null) {
        break missingId;
      }

      id = R.id.commentEditText;
      MentionEditText commentEditText = ViewBindings.findChildViewById(rootView, id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.commentInputDivider;
      View commentInputDivider = ViewBindings.findChildViewById(rootView, id);
      if (commentInputDivider == null) {
        break missingId;
      }

      id = R.id.customScrollView;
      CustomScrollView customScrollView = ViewBindings.findChildViewById(rootView, id);
      if (customScrollView == null) {
        break missingId;
      }

      id = R.id.defaultStateContainer;
      LinearLayoutCompat defaultStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultStateContainer == null) {
        break missingId;
      }

      id = R.id.gifAttachImageView;
      MaterialCardView gifAttachImageView = ViewBindings.findChildViewById(rootView, id);
      if (gifAttachImageView == null) {
        break missingId;
      }

      id = R.id.imageAttachImageView;
      MaterialCardView imageAttachImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageAttachImageView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialCardView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.sendIcon;
      AppCompatImageView sendIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendIcon == null) {
        break missingId;
      }

      id = R.id.sendLoader;
      ProgressBar sendLoader = ViewBindings.findChildViewById(rootView, id);
      if (sendLoader == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout, even when all children are found.
      return new WidgetCommentInputViewBinding((ConstraintLayout) rootView, activeStateContainer,
          attachButton, attachments, commentEditText, commentInputDivider, customScrollView,
          defaultStateContainer, gifAttachImageView, imageAttachImageView, sendButton, sendIcon,
          sendLoader);
    }
    // getResourceName turns the failing numeric id into its full resource name, so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
