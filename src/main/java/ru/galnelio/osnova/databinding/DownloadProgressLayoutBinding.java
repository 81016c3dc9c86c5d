/*
 * Binds the download_progress_layout layout, a FrameLayout holding the app's UploadProgressBar and
 * an image view. inflate creates the tree and forwards its root to bind. bind finds both children
 * by ID and returns a binding only when both exist. Otherwise it throws a NullPointerException
 * carrying the resource name of the first missing one.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.fileitem.UploadProgressBar;
import ru.elbevik.app.torravo.R;

public final class DownloadProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the app's UploadProgressBar, so the layout must declare circularProgress with that
   * class for the lookup result to match.
   */
  @NonNull
  public final UploadProgressBar circularProgress;

  @NonNull
  public final AppCompatImageView progressImage;

  private DownloadProgressLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull UploadProgressBar circularProgress, @NonNull AppCompatImageView progressImage) {
    this.rootView = rootView;
    this.circularProgress = circularProgress;
    this.progressImage = progressImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only shapes layout parameters. The addView below
    // attaches when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.download_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProgressLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The progress bar is checked before the image. If only progressImage is absent, id is
    // R.id.progressImage at the break and that name appears in the message.
    missingId: {
      id = R.id.circularProgress;
      UploadProgressBar circularProgress = ViewBindings.findChildViewById(rootView, id);
      if (circularProgress == null) {
        break missingId;
      }

      id = R.id.progressImage;
      AppCompatImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      // The cast requires a FrameLayout at the top of the layout.
      return new DownloadProgressLayoutBinding((FrameLayout) rootView, circularProgress,
          progressImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
