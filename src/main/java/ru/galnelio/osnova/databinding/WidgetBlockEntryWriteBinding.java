/*
 * Holds typed references to the views of the widget_block_entry_write layout, rooted at a
 * ConstraintLayout. inflate builds the tree and passes its root to bind. bind finds six child ids
 * in order and throws on the first one absent, so a returned binding always has every field set.
 * The root layout is exposed twice, privately through getRoot and publicly as the root field, and
 * both hold the same object.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockEntryWriteBinding implements ViewBinding {
  /**
   * Backing field for getRoot; bind stores the same ConstraintLayout here and in the public root
   * field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  /**
   * Not looked up by id: bind sets it from the cast root view, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialCardView writeAction;

  @NonNull
  public final FrameLayout writeAttachImage;

  @NonNull
  public final AppCompatImageView writeAttachImageIcon;

  @NonNull
  public final FrameLayout writeAttachLink;

  @NonNull
  public final AppCompatImageView writeAttachLinkIcon;

  private WidgetBlockEntryWriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull ConstraintLayout root,
      @NonNull MaterialCardView writeAction, @NonNull FrameLayout writeAttachImage,
      @NonNull AppCompatImageView writeAttachImageIcon, @NonNull FrameLayout writeAttachLink,
      @NonNull AppCompatImageView writeAttachLinkIcon) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.root = root;
    this.writeAction = writeAction;
    this.writeAttachImage = writeAttachImage;
    this.writeAttachImageIcon = writeAttachImageIcon;
    this.writeAttachLink = writeAttachLink;
    this.writeAttachLinkIcon = writeAttachLinkIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockEntryWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockEntryWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can create matching layout params; attaching
    // happens in the next step, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_block_entry_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockEntryWriteBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that a break leaves it naming the missing view; e.g. if
    // writeAttachLink is absent, the first four lookups pass and the error names writeAttachLink.
    missingId: {
      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.writeAction;
      MaterialCardView writeAction = ViewBindings.findChildViewById(rootView, id);
      if (writeAction == null) {
        break missingId;
      }

      id = R.id.writeAttachImage;
      FrameLayout writeAttachImage = ViewBindings.findChildViewById(rootView, id);
      if (writeAttachImage == null) {
        break missingId;
      }

      id = R.id.writeAttachImageIcon;
      AppCompatImageView writeAttachImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (writeAttachImageIcon == null) {
        break missingId;
      }

      id = R.id.writeAttachLink;
      FrameLayout writeAttachLink = ViewBindings.findChildViewById(rootView, id);
      if (writeAttachLink == null) {
        break missingId;
      }

      id = R.id.writeAttachLinkIcon;
      AppCompatImageView writeAttachLinkIcon = ViewBindings.findChildViewById(rootView, id);
      if (writeAttachLinkIcon == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child has been found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new WidgetBlockEntryWriteBinding((ConstraintLayout) rootView, avatarImage, root,
          writeAction, writeAttachImage, writeAttachImageIcon, writeAttachLink,
          writeAttachLinkIcon);
    }
    // Resolves the numeric id back to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
