/*
 * Wraps the listitem_drawer_subsite layout, whose ConstraintLayout root holds an avatar image, a
 * name text and a pin icon. The inflate overloads load the layout and pass the root to bind. bind
 * requires all three children and throws, naming the first missing ID, if any is absent. The
 * constraintLayout field is not a separate child; it is the root itself.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemDrawerSubsiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final AppCompatImageView pinIcon;

  /**
   * Refers to the same view as root, since bind passes the cast rootView twice.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private ListitemDrawerSubsiteBinding(@NonNull ConstraintLayout root,
      @NonNull ShapeableImageView avatarImage, @NonNull MaterialTextView nameText,
      @NonNull AppCompatImageView pinIcon, @NonNull ConstraintLayout constraintLayout) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.pinIcon = pinIcon;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemDrawerSubsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDrawerSubsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the inflated row itself; addView attaches
    // it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_drawer_subsite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDrawerSubsiteBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // Lookups run avatarImage, nameText, pinIcon; the first null one stops the search and leaves
    // its ID in id, so later children are not checked. For example, if nameText is missing, the
    // message names nameText even when pinIcon is missing too.
    missingId: {
      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.nameText;
      MaterialTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.pinIcon;
      AppCompatImageView pinIcon = ViewBindings.findChildViewById(rootView, id);
      if (pinIcon == null) {
        break missingId;
      }

      // No lookup for this one: the root is cast and reused, so constraintLayout == getRoot() and
      // a non-ConstraintLayout root fails here with ClassCastException.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new ListitemDrawerSubsiteBinding((ConstraintLayout) rootView, avatarImage, nameText,
          pinIcon, constraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
