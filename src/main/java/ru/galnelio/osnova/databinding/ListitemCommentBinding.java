/*
 * Binds the comment list-item layout to typed fields. inflate builds the tree from
 * R.layout.listitem_comment and passes its root to bind. bind looks up twenty-eight child views by
 * id and stores them, with the root, in final fields. Callers either inflate a fresh tree or call
 * bind on a root they already hold, then reach each child through a public field with no further
 * lookups. bind needs every listed id to be present and the root to be a ConstraintLayout. If a
 * child is missing, it throws a NullPointerException that names that child's id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.AvatarView;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.drawer.DrawView;
import ru.galnelio.osnova.view.widget.ticker.TickerView;
import ru.elbevik.app.torravo.R;

/**
 * Each instance belongs to exactly one inflated tree: every field is final and set once by the
 * private constructor, so the references never change to point into another item's views.
 */
public final class ListitemCommentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView authorTextView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final View bottomAdditionalView;

  @NonNull
  public final View bottomSpaceView;

  @NonNull
  public final MaterialCardView donateBadge;

  @NonNull
  public final MaterialTextView donateBadgeText;

  @NonNull
  public final AppCompatImageView editIcon;

  @NonNull
  public final Guideline guidelineContainer;

  @NonNull
  public final Guideline guidelineHalf;

  @NonNull
  public final DrawView levelLine1;

  @NonNull
  public final DrawView levelLine2;

  @NonNull
  public final DrawView levelLine3;

  @NonNull
  public final LinearLayoutCompat mediaLayout;

  @NonNull
  public final MaterialCardView moveCommentButton;

  @NonNull
  public final ConstraintLayout nameLayout;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final ConstraintLayout parentContainer;

  @NonNull
  public final AppCompatImageView pinIcon;

  @NonNull
  public final TickerView rating;

  @NonNull
  public final AppCompatImageView ratingDown;

  @NonNull
  public final LinearLayoutCompat ratingLayout;

  @NonNull
  public final AppCompatImageView ratingUp;

  @NonNull
  public final AppCompatImageView replyIcon;

  @NonNull
  public final MaterialCardView replyLayout;

  @NonNull
  public final OsnovaTextView text;

  @NonNull
  public final MaterialTextView time;

  @NonNull
  public final View topAdditionalSpaceView;

  @NonNull
  public final View topSpaceView;

  private ListitemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView authorTextView, @NonNull AvatarView avatar,
      @NonNull View bottomAdditionalView, @NonNull View bottomSpaceView,
      @NonNull MaterialCardView donateBadge, @NonNull MaterialTextView donateBadgeText,
      @NonNull AppCompatImageView editIcon, @NonNull Guideline guidelineContainer,
      @NonNull Guideline guidelineHalf, @NonNull DrawView levelLine1, @NonNull DrawView levelLine2,
      @NonNull DrawView levelLine3, @NonNull LinearLayoutCompat mediaLayout,
      @NonNull MaterialCardView moveCommentButton, @NonNull ConstraintLayout nameLayout,
      @NonNull MaterialTextView nameTextView, @NonNull ConstraintLayout parentContainer,
      @NonNull AppCompatImageView pinIcon, @NonNull TickerView rating,
      @NonNull AppCompatImageView ratingDown, @NonNull LinearLayoutCompat ratingLayout,
      @NonNull AppCompatImageView ratingUp, @NonNull AppCompatImageView replyIcon,
      @NonNull MaterialCardView replyLayout, @NonNull OsnovaTextView text,
      @NonNull MaterialTextView time, @NonNull View topAdditionalSpaceView,
      @NonNull View topSpaceView) {
    this.rootView = rootView;
    this.authorTextView = authorTextView;
    this.avatar = avatar;
    this.bottomAdditionalView = bottomAdditionalView;
    this.bottomSpaceView = bottomSpaceView;
    this.donateBadge = donateBadge;
    this.donateBadgeText = donateBadgeText;
    this.editIcon = editIcon;
    this.guidelineContainer = guidelineContainer;
    this.guidelineHalf = guidelineHalf;
    this.levelLine1 = levelLine1;
    this.levelLine2 = levelLine2;
    this.levelLine3 = levelLine3;
    this.mediaLayout = mediaLayout;
    this.moveCommentButton = moveCommentButton;
    this.nameLayout = nameLayout;
    this.nameTextView = nameTextView;
    this.parentContainer = parentContainer;
    this.pinIcon = pinIcon;
    this.rating = rating;
    this.ratingDown = ratingDown;
    this.ratingLayout = ratingLayout;
    this.ratingUp = ratingUp;
    this.replyIcon = replyIcon;
    this.replyLayout = replyLayout;
    this.text = text;
    this.time = time;
    this.topAdditionalSpaceView = topAdditionalSpaceView;
    this.topSpaceView = topSpaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Declared to return ConstraintLayout rather than View, so callers can use constraint-specific
    // methods on the root without a cast.
    return rootView;
  }

  @NonNull
  public static ListitemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached; the caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root and not the
    // parent. bind needs that root to search. parent, when given, still supplies the layout params
    // that fit the container.
    View root = inflater.inflate(R.layout.listitem_comment, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise the addView call throws a
    // NullPointerException. The view is added after inflation, so it carries the params produced
    // above.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both the attached and the detached paths bind against the same root, so the binding points
    // at the views that were actually added.
    return bind(root);
  }

  @NonNull
  public static ListitemCommentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below, reporting the last looked-up id.
    int id;
    // A labeled block lets any failed lookup jump past the return straight to the error path. This
    // avoids twenty-eight separate throw statements.
    missingId: {
      // The id is assigned before each lookup rather than after, so when a break happens the id
      // still holds the view that came back null and not the previous one.
      id = R.id.authorTextView;
      // findChildViewById searches the views below rootView for this id and returns null when none
      // matches; the result is cast to the declared widget type.
      AppCompatTextView authorTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorTextView == null) {
        break missingId;
      }

      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.bottomAdditionalView;
      View bottomAdditionalView = ViewBindings.findChildViewById(rootView, id);
      if (bottomAdditionalView == null) {
        break missingId;
      }

      id = R.id.bottomSpaceView;
      View bottomSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceView == null) {
        break missingId;
      }

      id = R.id.donateBadge;
      MaterialCardView donateBadge = ViewBindings.findChildViewById(rootView, id);
      if (donateBadge == null) {
        break missingId;
      }

      id = R.id.donateBadgeText;
      MaterialTextView donateBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (donateBadgeText == null) {
        break missingId;
      }

      id = R.id.editIcon;
      AppCompatImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.guidelineContainer;
      Guideline guidelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (guidelineContainer == null) {
        break missingId;
      }

      id = R.id.guidelineHalf;
      Guideline guidelineHalf = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHalf == null) {
        break missingId;
      }

      id = R.id.levelLine1;
      DrawView levelLine1 = ViewBindings.findChildViewById(rootView, id);
      if (levelLine1 == null) {
        break missingId;
      }

      id = R.id.levelLine2;
      DrawView levelLine2 = ViewBindings.findChildViewById(rootView, id);
      if (levelLine2 == null) {
        break missingId;
      }

      id = R.id.levelLine3;
      DrawView levelLine3 = ViewBindings.findChildViewById(rootView, id);
      if (levelLine3 == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      LinearLayoutCompat mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.moveCommentButton;
      MaterialCardView moveCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (moveCommentButton == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      ConstraintLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.parentContainer;
      ConstraintLayout parentContainer = ViewBindings.findChildViewById(rootView, id);
      if (parentContainer == null) {
        break missingId;
      }

      id = R.id.pinIcon;
      AppCompatImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.rating;
      TickerView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingDown;
      AppCompatImageView ratingDown = ViewBindings.findChildViewById(rootView, id);
      if (ratingDown == null) {
        break missingId;
      }

      id = R.id.ratingLayout;
      LinearLayoutCompat ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.ratingUp;
      AppCompatImageView ratingUp = ViewBindings.findChildViewById(rootView, id);
      if (ratingUp == null) {
        break missingId;
      }

      id = R.id.replyIcon;
      AppCompatImageView replyIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon == null) {
        break missingId;
      }

      id = R.id.replyLayout;
      MaterialCardView replyLayout = ViewBindings.findChildViewById(rootView, id);
      if (replyLayout == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.text;
      OsnovaTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.time;
      MaterialTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.topAdditionalSpaceView;
      View topAdditionalSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (topAdditionalSpaceView == null) {
        break missingId;
      }

      id = R.id.topSpaceView;
      View topSpaceView = ViewBindings.findChildViewById(rootView, id);
      if (topSpaceView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout, so the root tag in the layout must stay in step
      // with this type.
      return new ListitemCommentBinding((ConstraintLayout) rootView, authorTextView, avatar,
          bottomAdditionalView, bottomSpaceView, donateBadge, donateBadgeText, editIcon,
          guidelineContainer, guidelineHalf, levelLine1, levelLine2, levelLine3, mediaLayout,
          moveCommentButton, nameLayout, nameTextView, parentContainer, pinIcon, rating, ratingDown,
          ratingLayout, ratingUp, replyIcon, replyLayout, text, time, topAdditionalSpaceView,
          topSpaceView);
    }
    // getResources().getResourceName turns the numeric id into its readable package:type/entry
    // name. For example, if only topSpaceView is missing, id still holds R.id.topSpaceView, and
    // the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
