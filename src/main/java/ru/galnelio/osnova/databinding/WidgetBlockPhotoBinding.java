/*
 * Wraps the widget_block_photo layout, whose ConstraintLayout root is also exposed as container,
 * together with two required AppCompatImageView children. inflate produces the root and passes it
 * to bind. bind looks up mediaImageView then playImageView and throws a NullPointerException
 * naming the first id it cannot find.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView mediaImageView;

  @NonNull
  public final AppCompatImageView playImageView;

  private WidgetBlockPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView mediaImageView,
      @NonNull AppCompatImageView playImageView) {
    this.rootView = rootView;
    this.container = container;
    this.mediaImageView = mediaImageView;
    this.playImageView = playImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_block_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockPhotoBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when both image views are present.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.mediaImageView;
      AppCompatImageView mediaImageView = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.playImageView;
      AppCompatImageView playImageView = ViewBindings.findChildViewById(rootView, id);
      if (playImageView == null) {
        break missingId;
      }

      return new WidgetBlockPhotoBinding((ConstraintLayout) rootView, container, mediaImageView,
          playImageView);
    }
    // Reached only after a break. For example, if mediaImageView is found and playImageView is
    // not, id still holds R.id.playImageView and the message names it in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
