/*
 * Resolves the eleven required child views of the widget_entry_header layout into public final
 * fields. Every instance comes from bind: the inflate overloads inflate the layout and delegate to
 * it, and WidgetEntryTopBinding calls it directly for its defaultHeader child. bind checks the
 * views in field order and either builds a fully populated instance or throws with the first
 * missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.SubscribeButton3;
import ru.elbevik.app.torravo.R;

public final class WidgetEntryHeaderBinding implements ViewBinding {
  /**
   * Its ConstraintLayout type is fixed by the cast in bind, so this binding also fails when the
   * header root included elsewhere is of another class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView authorButton;

  @NonNull
  public final MaterialTextView authorNameTextView;

  @NonNull
  public final MaterialTextView dateText;

  @NonNull
  public final LinearLayoutCompat endView;

  @NonNull
  public final FlexboxLayout flexBox;

  @NonNull
  public final AppCompatImageView menuIcon;

  /**
   * The generic lookup in bind infers SubscribeButton3 from the assignment, so a view of another
   * class under this id fails with a ClassCastException rather than the missing-id exception.
   */
  @NonNull
  public final SubscribeButton3 miniSubscribeButton;

  @NonNull
  public final AppCompatImageView pinIcon;

  @NonNull
  public final ShapeableImageView subsiteAvatarImageView;

  @NonNull
  public final MaterialCardView subsiteButton;

  @NonNull
  public final MaterialTextView subsiteNameTextView;

  /**
   * Reachable only from bind, after every argument has been found.
   */
  private WidgetEntryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView authorButton, @NonNull MaterialTextView authorNameTextView,
      @NonNull MaterialTextView dateText, @NonNull LinearLayoutCompat endView,
      @NonNull FlexboxLayout flexBox, @NonNull AppCompatImageView menuIcon,
      @NonNull SubscribeButton3 miniSubscribeButton, @NonNull AppCompatImageView pinIcon,
      @NonNull ShapeableImageView subsiteAvatarImageView, @NonNull MaterialCardView subsiteButton,
      @NonNull MaterialTextView subsiteNameTextView) {
    this.rootView = rootView;
    this.authorButton = authorButton;
    this.authorNameTextView = authorNameTextView;
    this.dateText = dateText;
    this.endView = endView;
    this.flexBox = flexBox;
    this.menuIcon = menuIcon;
    this.miniSubscribeButton = miniSubscribeButton;
    this.pinIcon = pinIcon;
    this.subsiteAvatarImageView = subsiteAvatarImageView;
    this.subsiteButton = subsiteButton;
    this.subsiteNameTextView = subsiteNameTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEntryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEntryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is left to the next step so that the
    // returned value is the layout root.
    View root = inflater.inflate(R.layout.widget_entry_header, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEntryHeaderBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups follow this order, so with both dateText and pinIcon missing, only dateText is
      // reported.
      id = R.id.authorButton;
      MaterialCardView authorButton = ViewBindings.findChildViewById(rootView, id);
      if (authorButton == null) {
        break missingId;
      }

      id = R.id.authorNameTextView;
      MaterialTextView authorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (authorNameTextView == null) {
        break missingId;
      }

      id = R.id.dateText;
      MaterialTextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.endView;
      LinearLayoutCompat endView = ViewBindings.findChildViewById(rootView, id);
      if (endView == null) {
        break missingId;
      }

      id = R.id.flexBox;
      FlexboxLayout flexBox = ViewBindings.findChildViewById(rootView, id);
      if (flexBox == null) {
        break missingId;
      }

      id = R.id.menuIcon;
      AppCompatImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.miniSubscribeButton;
      SubscribeButton3 miniSubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (miniSubscribeButton == null) {
        break missingId;
      }

      id = R.id.pinIcon;
      AppCompatImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      id = R.id.subsiteAvatarImageView;
      ShapeableImageView subsiteAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (subsiteAvatarImageView == null) {
        break missingId;
      }

      id = R.id.subsiteButton;
      MaterialCardView subsiteButton = ViewBindings.findChildViewById(rootView, id);
      if (subsiteButton == null) {
        break missingId;
      }

      id = R.id.subsiteNameTextView;
      MaterialTextView subsiteNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (subsiteNameTextView == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new WidgetEntryHeaderBinding((ConstraintLayout) rootView, authorButton,
          authorNameTextView, dateText, endView, flexBox, menuIcon, miniSubscribeButton, pinIcon,
          subsiteAvatarImageView, subsiteButton, subsiteNameTextView);
    }
    // id still holds the id whose lookup returned null, and getResourceName turns it into a
    // readable name for the message; an id unknown to these resources makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
