/*
 * Binds the listitem_repost layout: a ConstraintLayout root with an avatar image, a reposted icon
 * and a subsite text. inflate creates the tree and passes it to bind. bind resolves the three ids
 * in order, then either constructs the object or throws naming the first id it could not find.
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

/**
 * The three child fields are final and non-null once bind returns, because bind throws before
 * constructing when any is absent.
 */
public final class ListitemRepostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final AppCompatImageView repostedIcon;

  @NonNull
  public final MaterialTextView subsiteText;

  private ListitemRepostBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull AppCompatImageView repostedIcon,
      @NonNull MaterialTextView subsiteText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.repostedIcon = repostedIcon;
    this.subsiteText = subsiteText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemRepostBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater derives no layout params for the root from its XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemRepostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to derive layout params, with attachment off. The branch below
    // adds the view when asked and requires the parent to be non-null.
    View root = inflater.inflate(R.layout.listitem_repost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a ConstraintLayout root; any other root type fails the cast with ClassCastException.
   */
  @NonNull
  public static ListitemRepostBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // On break, id still holds the failed id. If repostedIcon and subsiteText are both missing,
    // repostedIcon is named because it is checked first.
    missingId: {
      id = R.id.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.repostedIcon;
      AppCompatImageView repostedIcon = ViewBindings.findChildViewById(rootView, id);
      if (repostedIcon == null) {
        break missingId;
      }

      id = R.id.subsiteText;
      MaterialTextView subsiteText = ViewBindings.findChildViewById(rootView, id);
      if (subsiteText == null) {
        break missingId;
      }

      return new ListitemRepostBinding((ConstraintLayout) rootView, avatarImage, repostedIcon,
          subsiteText);
    }
    // The exception message carries the full resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
