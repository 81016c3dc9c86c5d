/*
 * Binds the listitem_voter layout, whose root is a FrameLayout, to a holder with three children:
 * avatarImage, nameText and voterIcon. Callers use either inflate overload, both of which end in
 * bind, or call bind on an already inflated root. bind finds each child by id and throws
 * NullPointerException when one is absent.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemVoterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final MaterialTextView nameText;

  @NonNull
  public final AppCompatImageView voterIcon;

  /**
   * Private, so only bind creates instances, and only when all three views were found.
   */
  private ListitemVoterBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull MaterialTextView nameText,
      @NonNull AppCompatImageView voterIcon) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.voterIcon = voterIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemVoterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemVoterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.listitem_voter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemVoterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run avatarImage, nameText, voterIcon, each storing its id first. A missing nameText
    // breaks with id set to R.id.nameText and skips voterIcon.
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

      id = R.id.voterIcon;
      AppCompatImageView voterIcon = ViewBindings.findChildViewById(rootView, id);
      if (voterIcon == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a root of another type throws ClassCastException only
      // after all children are found.
      return new ListitemVoterBinding((FrameLayout) rootView, avatarImage, nameText, voterIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
