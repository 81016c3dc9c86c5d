/*
 * Gives typed access to the eight children of the widget_coub_view layout: a texture surface, the
 * still and full images, the play, repeat and mute views, a progress bar and debug text. inflate
 * builds the tree detached, optionally adds it to parent, and calls bind. bind resolves the
 * children by id in a fixed order and throws a NullPointerException naming the first one absent;
 * otherwise the constructor stores each view and the root in final fields.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetCoubViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final AppCompatImageView fullImageView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final MaterialTextView muteTextView;

  @NonNull
  public final AppCompatImageView playImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView repeatImageView;

  @NonNull
  public final TextureView textureView;

  /**
   * Private, so an instance only comes from bind, which passes each argument only after checking
   * it is non-null; every field is therefore set once and never null.
   */
  private WidgetCoubViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView debugTextView, @NonNull AppCompatImageView fullImageView,
      @NonNull AppCompatImageView imageView, @NonNull MaterialTextView muteTextView,
      @NonNull AppCompatImageView playImageView, @NonNull ProgressBar progressBar,
      @NonNull AppCompatImageView repeatImageView, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.debugTextView = debugTextView;
    this.fullImageView = fullImageView;
    this.imageView = imageView;
    this.muteTextView = muteTextView;
    this.playImageView = playImageView;
    this.progressBar = progressBar;
    this.repeatImageView = repeatImageView;
    this.textureView = textureView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCoubViewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is exited early by break when a lookup fails. id is set before every
    // search so the error path can tell which view was missing; a layout without muteTextView, for
    // instance, throws after debugTextView, fullImageView and imageView have already been found.
    missingId: {
      id = R.id.debugTextView;
      // findChildViewById searches inside the children of rootView, so a view at any depth below
      // the root is found, but the root itself is never matched.
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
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

      id = R.id.muteTextView;
      MaterialTextView muteTextView = ViewBindings.findChildViewById(rootView, id);
      if (muteTextView == null) {
        break missingId;
      }

      id = R.id.playImageView;
      AppCompatImageView playImageView = ViewBindings.findChildViewById(rootView, id);
      if (playImageView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.repeatImageView;
      AppCompatImageView repeatImageView = ViewBindings.findChildViewById(rootView, id);
      if (repeatImageView == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // The cast expects the root to be a ConstraintLayout; any other root type fails with
      // ClassCastException once all eight lookups have passed.
      return new WidgetCoubViewBinding((ConstraintLayout) rootView, debugTextView, fullImageView,
          imageView, muteTextView, playImageView, progressBar, repeatImageView, textureView);
    }
    // Only a break reaches here, so id is the id that failed, and getResourceName gives its
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WidgetCoubViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root itself, so bind gets the right view; parent still
    // supplies its layout parameters.
    View root = inflater.inflate(R.layout.widget_coub_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
