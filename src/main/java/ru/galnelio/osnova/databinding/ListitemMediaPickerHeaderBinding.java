/*
 * Binds the media-picker header to three of its children. Its root is a ConstraintLayout rather
 * than the FrameLayout used by the picker's other rows. bind checks closeButton, title and
 * titleButton in that order and returns only when all three exist. The first absent one ends
 * binding with a NullPointerException naming its id. Both inflate overloads lead into bind, so the
 * checks run the same way either way.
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

import ru.elbevik.app.torravo.R;

/**
 * Holds the views of listitem_media_picker_header: the close button and the folder title, whose
 * surrounding button opens the folder menu.
 */
public final class ListitemMediaPickerHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final MaterialTextView title;

  /**
   * Typed as FrameLayout: the layout's titleButton view must be a FrameLayout or a subclass, or
   * the assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout titleButton;

  private ListitemMediaPickerHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull MaterialTextView title,
      @NonNull FrameLayout titleButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.title = title;
    this.titleButton = titleButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMediaPickerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMediaPickerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed when attachToParent is false. When it is true, a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.listitem_media_picker_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMediaPickerHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleButton;
      FrameLayout titleButton = ViewBindings.findChildViewById(rootView, id);
      if (titleButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if the layout's root type
      // changes.
      return new ListitemMediaPickerHeaderBinding((ConstraintLayout) rootView, closeButton, title,
          titleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
