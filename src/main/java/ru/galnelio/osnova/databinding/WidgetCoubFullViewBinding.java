/*
 * Gives typed access to the children of the widget_coub_full_view layout: author, subsite, fave,
 * repost and share views, the rating controls with their ticker, a texture surface, images, a
 * progress bar and debug text. inflate creates the view tree detached, optionally adds it to the
 * parent, and passes its root to bind. bind looks up twenty-three children by id, one after
 * another, and stops at the first that is absent by throwing a NullPointerException that names it.
 * Only when every lookup succeeds does it call the private constructor, which keeps the root for
 * getRoot.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.SquareImageView;
import ru.galnelio.osnova.view.widget.ticker.TickerView;
import ru.elbevik.app.torravo.R;

public final class WidgetCoubFullViewBinding {
  /**
   * Holds the layout root given to bind, so that getRoot can return it to whoever must place the
   * tree in a hierarchy.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView authorButton;

  @NonNull
  public final MaterialTextView authorName;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * A ConstraintLayout Group is a helper that applies visibility to the views it references, not a
   * container, yet it is found by id and required like any other view here.
   */
  @NonNull
  public final Group controlsGroup;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final MaterialCardView faveButton;

  @NonNull
  public final AppCompatImageView faveIcon;

  @NonNull
  public final AppCompatImageView fullImageView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SquareImageView ratingDownIcon;

  @NonNull
  public final FrameLayout ratingDownLayout;

  @NonNull
  public final TickerView ratingTickerView;

  @NonNull
  public final SquareImageView ratingUpIcon;

  @NonNull
  public final FrameLayout ratingUpLayout;

  @NonNull
  public final MaterialCardView repostButton;

  @NonNull
  public final MaterialTextView repostText;

  @NonNull
  public final AppCompatImageView shareImageView;

  @NonNull
  public final ShapeableImageView subsiteAvatar;

  @NonNull
  public final MaterialCardView subsiteButton;

  @NonNull
  public final MaterialTextView subsiteName;

  @NonNull
  public final TextureView textureView;

  /**
   * Private, so bind is the only way to build an instance; bind passes each view in the order it
   * looked them up, and only after checking each one is non-null.
   */
  private WidgetCoubFullViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView authorButton, @NonNull MaterialTextView authorName,
      @NonNull FrameLayout contentLayout, @NonNull Group controlsGroup,
      @NonNull TextView debugTextView, @NonNull MaterialCardView faveButton,
      @NonNull AppCompatImageView faveIcon, @NonNull AppCompatImageView fullImageView,
      @NonNull AppCompatImageView imageView, @NonNull ProgressBar progressBar,
      @NonNull SquareImageView ratingDownIcon, @NonNull FrameLayout ratingDownLayout,
      @NonNull LinearLayoutCompat ratingLayout, @NonNull TickerView ratingTickerView,
      @NonNull SquareImageView ratingUpIcon, @NonNull FrameLayout ratingUpLayout,
      @NonNull MaterialCardView repostButton, @NonNull MaterialTextView repostText,
      @NonNull AppCompatImageView shareImageView, @NonNull ShapeableImageView subsiteAvatar,
      @NonNull MaterialCardView subsiteButton, @NonNull MaterialTextView subsiteName,
      @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.authorButton = authorButton;
    this.authorName = authorName;
    this.contentLayout = contentLayout;
    this.controlsGroup = controlsGroup;
    this.debugTextView = debugTextView;
    this.faveButton = faveButton;
    this.faveIcon = faveIcon;
    this.fullImageView = fullImageView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.ratingDownIcon = ratingDownIcon;
    this.ratingDownLayout = ratingDownLayout;
    this.ratingTickerView = ratingTickerView;
    this.ratingUpIcon = ratingUpIcon;
    this.ratingUpLayout = ratingUpLayout;
    this.repostButton = repostButton;
    this.repostText = repostText;
    this.shareImageView = shareImageView;
    this.subsiteAvatar = subsiteAvatar;
    this.subsiteButton = subsiteButton;
    this.subsiteName = subsiteName;
    this.textureView = textureView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCoubFullViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching so that, when a lookup returns null and breaks out, id
    // still names that view. For example, if contentLayout is absent, id equals
    // R.id.contentLayout, the twenty lookups after it never run, and authorButton and authorName
    // are found but dropped.
    missingId: {
      id = R.id.authorButton;
      // findChildViewById searches inside the children of rootView, so these views may sit at any
      // depth below the root, but the root itself is never matched.
      MaterialCardView authorButton = ViewBindings.findChildViewById(rootView, id);
      if (authorButton == null) {
        break missingId;
      }

      id = R.id.authorName;
      MaterialTextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.controlsGroup;
      Group controlsGroup = ViewBindings.findChildViewById(rootView, id);
      if (controlsGroup == null) {
        break missingId;
      }

      id = R.id.debugTextView;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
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

      id = R.id.fullImageView;
      AppCompatImageView fullImageView = ViewBindings.findChildViewById(rootView, id);
      if (fullImageView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingDownIcon;
      SquareImageView ratingDownIcon = ViewBindings.findChildViewById(rootView, id);
      if (ratingDownIcon == null) {
        break missingId;
      }

      id = R.id.ratingDownLayout;
      FrameLayout ratingDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingDownLayout == null) {
        break missingId;
      }

      // ratingLayout is required like the rest: a layout lacking it makes bind throw even when all
      // other twenty-two views are present.
      id = R.id.ratingLayout;
      LinearLayoutCompat ratingLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.ratingTickerView;
      TickerView ratingTickerView = ViewBindings.findChildViewById(rootView, id);
      if (ratingTickerView == null) {
        break missingId;
      }

      id = R.id.ratingUpIcon;
      SquareImageView ratingUpIcon = ViewBindings.findChildViewById(rootView, id);
      if (ratingUpIcon == null) {
        break missingId;
      }

      id = R.id.ratingUpLayout;
      FrameLayout ratingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingUpLayout == null) {
        break missingId;
      }

      id = R.id.repostButton;
      MaterialCardView repostButton = ViewBindings.findChildViewById(rootView, id);
      if (repostButton == null) {
        break missingId;
      }

      id = R.id.repostText;
      MaterialTextView repostText = ViewBindings.findChildViewById(rootView, id);
      if (repostText == null) {
        break missingId;
      }

      id = R.id.shareImageView;
      AppCompatImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.subsiteAvatar;
      ShapeableImageView subsiteAvatar = ViewBindings.findChildViewById(rootView, id);
      if (subsiteAvatar == null) {
        break missingId;
      }

      id = R.id.subsiteButton;
      MaterialCardView subsiteButton = ViewBindings.findChildViewById(rootView, id);
      if (subsiteButton == null) {
        break missingId;
      }

      id = R.id.subsiteName;
      MaterialTextView subsiteName = ViewBindings.findChildViewById(rootView, id);
      if (subsiteName == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // The cast expects the root view to be a ConstraintLayout; any other root type fails here
      // with ClassCastException, after all twenty-three lookups have already succeeded.
      return new WidgetCoubFullViewBinding((ConstraintLayout) rootView, authorButton, authorName,
          contentLayout, controlsGroup, debugTextView, faveButton, faveIcon, fullImageView,
          imageView, progressBar, ratingDownIcon, ratingDownLayout, ratingLayout, ratingTickerView,
          ratingUpIcon, ratingUpLayout, repostButton, repostText, shareImageView, subsiteAvatar,
          subsiteButton, subsiteName, textureView);
    }
    // Reached only through a break, so id is the last one assigned in the block; getResourceName
    // turns that number into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetCoubFullViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new root itself and not parent; parent is still
    // used to build its layout parameters.
    View root = inflater.inflate(R.layout.widget_coub_full_view, parent, false);
    if (attachToParent) {
      // When attachToParent is false, the caller must add the tree to a hierarchy, for example
      // through getRoot.
      parent.addView(root);
    }
    return bind(root);
  }
}
