/*
 * Binds the like-action list item: an avatar group, an info layout, a rating text, and up and down
 * rating icons, each icon inside its own FrameLayout wrapper. inflate builds the item, and bind
 * resolves seven children under the ConstraintLayout root in the order the fields are declared.
 * The binding is created only when all seven are present; otherwise bind throws, naming the first
 * absent ID.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaAvatars;
import ru.elbevik.app.torravo.R;

public final class ListitemActionLikeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OsnovaAvatars avatars;

  /**
   * A nested ConstraintLayout, distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final MaterialTextView rating;

  /**
   * ratingDown and ratingUp are the icons, while ratingDownLayout and ratingUpLayout are the
   * FrameLayouts, each found by its own ID. Both levels must therefore exist in the layout.
   */
  @NonNull
  public final AppCompatImageView ratingDown;

  @NonNull
  public final FrameLayout ratingDownLayout;

  @NonNull
  public final AppCompatImageView ratingUp;

  @NonNull
  public final FrameLayout ratingUpLayout;

  private ListitemActionLikeBinding(@NonNull ConstraintLayout rootView,
      @NonNull OsnovaAvatars avatars, @NonNull ConstraintLayout infoLayout,
      @NonNull MaterialTextView rating, @NonNull AppCompatImageView ratingDown,
      @NonNull FrameLayout ratingDownLayout, @NonNull AppCompatImageView ratingUp,
      @NonNull FrameLayout ratingUpLayout) {
    this.rootView = rootView;
    this.avatars = avatars;
    this.infoLayout = infoLayout;
    this.rating = rating;
    this.ratingDown = ratingDown;
    this.ratingDownLayout = ratingDownLayout;
    this.ratingUp = ratingUp;
    this.ratingUpLayout = ratingUpLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemActionLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemActionLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to the check below, so the inflater only borrows parent for layout
    // parameters. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.listitem_action_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemActionLikeBinding bind(@NonNull View rootView) {
    // Holds the last ID assigned. If, say, ratingUp is missing, lookups stop there, ratingUpLayout
    // is never checked, and the message names ratingUp.
    int id;
    missingId: {
      id = R.id.avatars;
      OsnovaAvatars avatars = ViewBindings.findChildViewById(rootView, id);
      if (avatars == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.rating;
      MaterialTextView rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingDown;
      AppCompatImageView ratingDown = ViewBindings.findChildViewById(rootView, id);
      if (ratingDown == null) {
        break missingId;
      }

      id = R.id.ratingDownLayout;
      FrameLayout ratingDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingDownLayout == null) {
        break missingId;
      }

      id = R.id.ratingUp;
      AppCompatImageView ratingUp = ViewBindings.findChildViewById(rootView, id);
      if (ratingUp == null) {
        break missingId;
      }

      id = R.id.ratingUpLayout;
      FrameLayout ratingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (ratingUpLayout == null) {
        break missingId;
      }

      // Casting the root requires it to be a ConstraintLayout. A different root type throws even
      // after all seven children were found.
      return new ListitemActionLikeBinding((ConstraintLayout) rootView, avatars, infoLayout, rating,
          ratingDown, ratingDownLayout, ratingUp, ratingUpLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
