/*
 * Inflates the fragment_gallery layout, whose root is a SwipeDismissContainer, and binds six
 * descendants plus the root itself: error views, a media container, a PlayerView, a progress bar
 * and a TouchImageView. bind looks each descendant up in order and constructs the binding only if
 * none is missing; otherwise it throws a NullPointerException naming the first absent id. The root
 * is exposed twice, through getRoot and the root field, which hold the same object.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import ru.galnelio.osnova.view.widget.SwipeDismissContainer;
import ru.galnelio.osnova.view.widget.TouchImageView;
import ru.elbevik.app.torravo.R;

public final class FragmentGalleryBinding implements ViewBinding {
  @NonNull
  private final SwipeDismissContainer rootView;

  @NonNull
  public final FrameLayout buttonError;

  @NonNull
  public final LinearLayoutCompat errorContainer;

  @NonNull
  public final FrameLayout parentMediaView;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Same object as rootView; it is taken from the root rather than searched for, so it can never
   * be the missing view.
   */
  @NonNull
  public final SwipeDismissContainer root;

  @NonNull
  public final TouchImageView touchImageView;

  private FragmentGalleryBinding(@NonNull SwipeDismissContainer rootView,
      @NonNull FrameLayout buttonError, @NonNull LinearLayoutCompat errorContainer,
      @NonNull FrameLayout parentMediaView, @NonNull PlayerView playerView,
      @NonNull ProgressBar progressBar, @NonNull SwipeDismissContainer root,
      @NonNull TouchImageView touchImageView) {
    this.rootView = rootView;
    this.buttonError = buttonError;
    this.errorContainer = errorContainer;
    this.parentMediaView = parentMediaView;
    this.playerView = playerView;
    this.progressBar = progressBar;
    this.root = root;
    this.touchImageView = touchImageView;
  }

  @Override
  @NonNull
  public SwipeDismissContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's root is returned; attaching happens only when
    // requested and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // On the first null lookup the block is left with id naming that view, and later lookups are
    // skipped.
    missingId: {
      id = R.id.buttonError;
      FrameLayout buttonError = ViewBindings.findChildViewById(rootView, id);
      if (buttonError == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      LinearLayoutCompat errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.parentMediaView;
      FrameLayout parentMediaView = ViewBindings.findChildViewById(rootView, id);
      if (parentMediaView == null) {
        break missingId;
      }

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Not looked up: root is the view passed in, cast to SwipeDismissContainer, so a wrong root
      // type fails here with ClassCastException before touchImageView is searched.
      SwipeDismissContainer root = (SwipeDismissContainer) rootView;

      id = R.id.touchImageView;
      TouchImageView touchImageView = ViewBindings.findChildViewById(rootView, id);
      if (touchImageView == null) {
        break missingId;
      }

      return new FragmentGalleryBinding((SwipeDismissContainer) rootView, buttonError, errorContainer, parentMediaView, playerView, progressBar, root, touchImageView);
    }
    // id is the first missing view in lookup order; for example, if playerView is absent the
    // message names its resource even when touchImageView is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
