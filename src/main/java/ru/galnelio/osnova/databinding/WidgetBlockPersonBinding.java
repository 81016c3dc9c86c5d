/*
 * Wraps an inflated widget_block_person layout, a ConstraintLayout root with three required
 * children, in typed final fields. Both inflate overloads end in bind, which looks up avatarImage,
 * descriptionText and nameText by id in that order. It either constructs the binding or throws a
 * NullPointerException naming the first missing id. bind can also be called on a root inflated
 * elsewhere, as long as it is a ConstraintLayout holding those ids.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockPersonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final OsnovaTextView descriptionText;

  @NonNull
  public final OsnovaTextView nameText;

  private WidgetBlockPersonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull OsnovaTextView descriptionText,
      @NonNull OsnovaTextView nameText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.descriptionText = descriptionText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the new root rather than parent. When
    // parent is non-null it only supplies layout params, and attaching is done below so bind still
    // gets the root.
    View root = inflater.inflate(R.layout.widget_block_person, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockPersonBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.avatarImage;
      // If a view with this id exists but is not a ShapeableImageView, the assignment throws
      // ClassCastException instead of breaking out.
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      OsnovaTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.nameText;
      OsnovaTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new WidgetBlockPersonBinding((ConstraintLayout) rootView, avatarImage, descriptionText,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
