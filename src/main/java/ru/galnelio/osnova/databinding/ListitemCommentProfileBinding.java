/*
 * Binds the profile comment card, R.layout.listitem_comment_profile, exposing twelve child views
 * plus the root. bind finds eleven of them by id and uses the root itself as the container field.
 * Fields are set once through the private constructor, which runs only after every lookup
 * succeeds. A missing id ends in a NullPointerException carrying that id's resource name.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

/**
 * The text field is filled from R.id.textView, so the field names here do not always match the
 * layout ids; a layout rename has to follow the id used in bind.
 */
public final class ListitemCommentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView authorLayout;

  @NonNull
  public final ShapeableImageView avatarImageView;

  /**
   * Holds the same object as rootView, not a separate child; getRoot and container return one
   * view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final MaterialCardView donateBadge;

  @NonNull
  public final MaterialTextView donateBadgeTextView;

  @NonNull
  public final LinearLayoutCompat mediaLayout;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final MaterialTextView ratingTextView;

  @NonNull
  public final MaterialCardView replyLayout;

  @NonNull
  public final OsnovaTextView text;

  @NonNull
  public final MaterialTextView timeTextView;

  @NonNull
  public final MaterialTextView titleTextView;

  private ListitemCommentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView authorLayout, @NonNull ShapeableImageView avatarImageView,
      @NonNull ConstraintLayout container, @NonNull MaterialCardView donateBadge,
      @NonNull MaterialTextView donateBadgeTextView, @NonNull LinearLayoutCompat mediaLayout,
      @NonNull MaterialTextView nameTextView, @NonNull MaterialTextView ratingTextView,
      @NonNull MaterialCardView replyLayout, @NonNull OsnovaTextView text,
      @NonNull MaterialTextView timeTextView, @NonNull MaterialTextView titleTextView) {
    this.rootView = rootView;
    this.authorLayout = authorLayout;
    this.avatarImageView = avatarImageView;
    this.container = container;
    this.donateBadge = donateBadge;
    this.donateBadgeTextView = donateBadgeTextView;
    this.mediaLayout = mediaLayout;
    this.nameTextView = nameTextView;
    this.ratingTextView = ratingTextView;
    this.replyLayout = replyLayout;
    this.text = text;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCommentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false returns the layout root itself; the optional add to parent
   * happens afterwards and requires parent to be non-null.
   */
  @NonNull
  public static ListitemCommentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_comment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCommentProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting the last looked-up id.
    int id;
    missingId: {
      id = R.id.authorLayout;
      MaterialCardView authorLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorLayout == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      // container is not looked up: the root is cast and reused. A root that is not a
      // ConstraintLayout throws ClassCastException here, after only the first two lookups, before
      // the rest are tried.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // From here on, each id is again assigned before its search, so a break reports the exact
      // view that was missing.
      id = R.id.donateBadge;
      MaterialCardView donateBadge = ViewBindings.findChildViewById(rootView, id);
      if (donateBadge == null) {
        break missingId;
      }

      id = R.id.donateBadgeTextView;
      MaterialTextView donateBadgeTextView = ViewBindings.findChildViewById(rootView, id);
      if (donateBadgeTextView == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      LinearLayoutCompat mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.ratingTextView;
      MaterialTextView ratingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTextView == null) {
        break missingId;
      }

      id = R.id.replyLayout;
      MaterialCardView replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      // Looked up by R.id.textView, although it is stored in the field named text.
      id = R.id.textView;
      OsnovaTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      MaterialTextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      MaterialTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument. It is the same object passed as
      // container, so the two fields are identical.
      return new ListitemCommentProfileBinding((ConstraintLayout) rootView, authorLayout,
          avatarImageView, container, donateBadge, donateBadgeTextView, mediaLayout, nameTextView,
          ratingTextView, replyLayout, text, timeTextView, titleTextView);
    }
    // getResourceName gives the readable name of the last assigned id, which is the view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
