/*
 * Wraps the widget_block_telegram layout, whose root is a MaterialCardView rather than a
 * ConstraintLayout, with eight required children. getRoot returns the card type, and bind casts
 * the root to MaterialCardView only after every child is found. bind searches avatarImageView,
 * dateTextView, guideline, mediaLayout, nameTextView, replyTextView, socialImageView and textView
 * in that order and throws a NullPointerException naming the first id it cannot find. Both inflate
 * overloads end in bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockTelegramBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final MaterialTextView dateTextView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout mediaLayout;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final OsnovaTextView replyTextView;

  @NonNull
  public final AppCompatImageView socialImageView;

  @NonNull
  public final OsnovaTextView textView;

  private WidgetBlockTelegramBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView avatarImageView, @NonNull MaterialTextView dateTextView,
      @NonNull Guideline guideline, @NonNull FrameLayout mediaLayout,
      @NonNull MaterialTextView nameTextView, @NonNull OsnovaTextView replyTextView,
      @NonNull AppCompatImageView socialImageView, @NonNull OsnovaTextView textView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.dateTextView = dateTextView;
    this.guideline = guideline;
    this.mediaLayout = mediaLayout;
    this.nameTextView = nameTextView;
    this.replyTextView = replyTextView;
    this.socialImageView = socialImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockTelegramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockTelegramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the card itself; passing parent still lets it
    // build layout params for that parent. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.widget_block_telegram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockTelegramBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Example: if only replyTextView is missing, the first five lookups succeed, id holds
    // R.id.replyTextView at the break, and socialImageView and textView are skipped.
    missingId: {
      id = R.id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      MaterialTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      FrameLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.replyTextView;
      // replyTextView and textView are both OsnovaTextView, so the type alone does not tell them
      // apart; each field is bound only by its id.
      OsnovaTextView replyTextView = ViewBindings.findChildViewById(rootView, id);
      if (replyTextView == null) {
        break missingId;
      }

      id = R.id.socialImageView;
      AppCompatImageView socialImageView = ViewBindings.findChildViewById(rootView, id);
      if (socialImageView == null) {
        break missingId;
      }

      id = R.id.textView;
      OsnovaTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a MaterialCardView, even
      // though all children were found.
      return new WidgetBlockTelegramBinding((MaterialCardView) rootView, avatarImageView,
          dateTextView, guideline, mediaLayout, nameTextView, replyTextView, socialImageView,
          textView);
    }
    // The message uses the full resource name of the id left at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
