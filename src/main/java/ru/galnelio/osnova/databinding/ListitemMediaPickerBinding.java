/*
 * Collects the four views a media-picker cell needs under one object built from a single layout:
 * the outer card, the duration card, the duration text and the image. bind resolves them in the
 * order cardView, durationCardView, durationTextView, icon, and builds the binding only after all
 * four are found. inflate always ends in bind, so both ways of creating a binding run the same
 * checks.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

/**
 * Binding for R.layout.listitem_media_picker: one picked image or video, with its duration badge.
 */
public final class ListitemMediaPickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * cardView and durationCardView have the same type, so only the id tells them apart during
   * binding.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialCardView durationCardView;

  @NonNull
  public final MaterialTextView durationTextView;

  @NonNull
  public final ShapeableImageView icon;

  private ListitemMediaPickerBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull MaterialCardView durationCardView,
      @NonNull MaterialTextView durationTextView, @NonNull ShapeableImageView icon) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.durationCardView = durationCardView;
    this.durationTextView = durationTextView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMediaPickerBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the shared throw below. Because id is set just
    // before each lookup, the message names the first missing view. For example, if only icon is
    // absent, the three earlier lookups pass and the error names the icon id.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.durationCardView;
      MaterialCardView durationCardView = ViewBindings.findChildViewById(rootView, id);
      if (durationCardView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      MaterialTextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ListitemMediaPickerBinding((FrameLayout) rootView, cardView, durationCardView,
          durationTextView, icon);
    }
    // getResourceName turns the int id into its package:type/entry name for the message. It throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
