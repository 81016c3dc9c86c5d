/*
 * Gives typed access to a media tile held in a ConstraintLayout with two text views, gifTextView
 * and mediaCountMore, and two image views, mediaImageView and mediaVideoPreview. inflate builds
 * the view tree from the layout and optionally adds it to a parent, then bind looks up all four
 * children by id and returns a holder only when every one exists.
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

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetMediaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView gifTextView;

  @NonNull
  public final MaterialTextView mediaCountMore;

  @NonNull
  public final AppCompatImageView mediaImageView;

  @NonNull
  public final AppCompatImageView mediaVideoPreview;

  private WidgetMediaItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView gifTextView, @NonNull MaterialTextView mediaCountMore,
      @NonNull AppCompatImageView mediaImageView, @NonNull AppCompatImageView mediaVideoPreview) {
    this.rootView = rootView;
    this.gifTextView = gifTextView;
    this.mediaCountMore = mediaCountMore;
    this.mediaImageView = mediaImageView;
    this.mediaVideoPreview = mediaVideoPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching makes the parent produce the root's layout parameters;
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMediaItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into a break to the throw; since id is updated
    // before each search, the message names the first absent view, for example mediaImageView when
    // both text views exist but it does not.
    missingId: {
      id = R.id.gifTextView;
      MaterialTextView gifTextView = ViewBindings.findChildViewById(rootView, id);
      if (gifTextView == null) {
        break missingId;
      }

      id = R.id.mediaCountMore;
      MaterialTextView mediaCountMore = ViewBindings.findChildViewById(rootView, id);
      if (mediaCountMore == null) {
        break missingId;
      }

      id = R.id.mediaImageView;
      AppCompatImageView mediaImageView = ViewBindings.findChildViewById(rootView, id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.mediaVideoPreview;
      AppCompatImageView mediaVideoPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaVideoPreview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups pass, so a root of the
      // wrong type throws ClassCastException rather than the missing-view error.
      return new WidgetMediaItemBinding((ConstraintLayout) rootView, gifTextView, mediaCountMore,
          mediaImageView, mediaVideoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
