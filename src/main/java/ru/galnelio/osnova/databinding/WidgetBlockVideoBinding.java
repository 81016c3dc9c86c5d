/*
 * Holds typed references to the views of the widget_block_video layout. Its root is a
 * ConstraintLayout holding a TextureView, three AppCompatImageViews, a ProgressBar, a TextView and
 * a MaterialTextView. inflate builds the tree and passes the root to bind, which resolves the
 * seven children by id in a fixed order and fails on the first one it cannot find. The root is
 * exposed twice, through getRoot and through the layout field.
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

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind fills this field by casting the root, not by looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView debugTextView;

  @NonNull
  public final MaterialTextView gifTextView;

  @NonNull
  public final AppCompatImageView mediaImageView;

  @NonNull
  public final AppCompatImageView playImageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatImageView soundImageView;

  @NonNull
  public final TextureView textureView;

  /**
   * Private; bind calls it only after all seven lookups have returned non-null.
   */
  private WidgetBlockVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull TextView debugTextView,
      @NonNull MaterialTextView gifTextView, @NonNull AppCompatImageView mediaImageView,
      @NonNull AppCompatImageView playImageView, @NonNull ProgressBar progressBar,
      @NonNull AppCompatImageView soundImageView, @NonNull TextureView textureView) {
    this.rootView = rootView;
    this.layout = layout;
    this.debugTextView = debugTextView;
    this.gifTextView = gifTextView;
    this.mediaImageView = mediaImageView;
    this.playImageView = playImageView;
    this.progressBar = progressBar;
    this.soundImageView = soundImageView;
    this.textureView = textureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. The parent, if any, still supplies the layout
    // params type, and attaching happens below.
    View root = inflater.inflate(R.layout.widget_block_video, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view error. It sits inside the labeled block
      // but can never cause the break.
      ConstraintLayout layout = (ConstraintLayout) rootView;
      // id is assigned before each lookup so that a break leaves it at the first missing view. For
      // example, if playImageView is absent, the message names playImageView, and progressBar,
      // soundImageView and textureView are not searched.
      id = R.id.debugTextView;
      TextView debugTextView = ViewBindings.findChildViewById(rootView, id);
      if (debugTextView == null) {
        break missingId;
      }

      id = R.id.gifTextView;
      MaterialTextView gifTextView = ViewBindings.findChildViewById(rootView, id);
      if (gifTextView == null) {
        break missingId;
      }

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

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.soundImageView;
      AppCompatImageView soundImageView = ViewBindings.findChildViewById(rootView, id);
      if (soundImageView == null) {
        break missingId;
      }

      id = R.id.textureView;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // Repeats the earlier cast on the same object, so it cannot fail at this point.
      return new WidgetBlockVideoBinding((ConstraintLayout) rootView, layout, debugTextView,
          gifTextView, mediaImageView, playImageView, progressBar, soundImageView, textureView);
    }
    // Converts the id to its package:id/entry resource name so the exception message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
