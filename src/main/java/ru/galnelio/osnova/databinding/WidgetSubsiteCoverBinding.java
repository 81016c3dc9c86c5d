/*
 * Wraps the widget_subsite_cover layout: a ConstraintLayout root holding a texture view, overlay
 * image and view, a play icon, a progress bar and a debug text view. inflate builds the tree and
 * hands the root to bind. bind looks up the six children in a fixed order and stops at the first
 * one missing. It then throws with that child's resource name, so a returned binding always has
 * every field set.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetSubsiteCoverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final AppCompatImageView overlayImageView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final AppCompatImageView playImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextureView textureView;

  private WidgetSubsiteCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView debugTextView, @NonNull AppCompatImageView overlayImageView,
      @NonNull View overlayView, @NonNull AppCompatImageView playImageView,
      @NonNull ProgressBar progressBar, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.debugTextView = debugTextView;
    this.overlayImageView = overlayImageView;
    this.overlayView = overlayView;
    this.playImageView = playImageView;
    this.progressBar = progressBar;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSubsiteCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSubsiteCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if present, only shapes layout parameters. A requested
    // attach happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_subsite_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSubsiteCoverBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup. After a break it names the first missing child in this
    // order: debugTextView, overlayImageView, overlayView, playImageView, progressBar,
    // textureView.
    missingId: {
      id = R.id.debugTextView;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
        break missingId;
      }

      id = R.id.overlayImageView;
      AppCompatImageView overlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (overlayImageView == null) {
        break missingId;
      }

      id = R.id.overlayView;
      // overlayView is found as a plain View, so its layout element may be any view type.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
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

      id = R.id.textureView;
      // textureView is the last lookup, so the root must contain all five earlier children before
      // this id can ever be reported missing.
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // The root is cast only after all six lookups pass. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new WidgetSubsiteCoverBinding((ConstraintLayout) rootView, debugTextView,
          overlayImageView, overlayView, playImageView, progressBar, textureView);
    }
    // getResourceName gives the id's entry name, so the exception tells which of the six views the
    // inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
