/*
 * Holds the views of the listitem_vacancy layout and its root ConstraintLayout. The children are
 * an avatar image, a fave button with its icon, name, summary and title text, and a verified
 * image. The inflate overloads inflate the layout and pass the root to bind, which resolves each
 * child by id and builds the holder through the private constructor. contentLayout is not a child:
 * bind assigns the root to it, so it and getRoot() return the same object.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemVacancyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImageView;

  /**
   * Same object as the root, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialCardView faveButton;

  @NonNull
  public final AppCompatImageView faveIcon;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final MaterialTextView summaryTextView;

  @NonNull
  public final MaterialTextView titleTextView;

  @NonNull
  public final AppCompatImageView verifiedImageView;

  /**
   * Private; instances come only from bind, after all seven lookups succeed.
   */
  private ListitemVacancyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImageView, @NonNull ConstraintLayout contentLayout,
      @NonNull MaterialCardView faveButton, @NonNull AppCompatImageView faveIcon,
      @NonNull MaterialTextView nameTextView, @NonNull MaterialTextView summaryTextView,
      @NonNull MaterialTextView titleTextView, @NonNull AppCompatImageView verifiedImageView) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.contentLayout = contentLayout;
    this.faveButton = faveButton;
    this.faveIcon = faveIcon;
    this.nameTextView = nameTextView;
    this.summaryTextView = summaryTextView;
    this.titleTextView = titleTextView;
    this.verifiedImageView = verifiedImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemVacancyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemVacancyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches through addView only on request. attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.listitem_vacancy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemVacancyBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it on the first missing view. For example,
    // with faveIcon absent, id is R.id.faveIcon and the four lookups after it never run.
    missingId: {
      id = R.id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a non-ConstraintLayout root throws
      // ClassCastException here even if faveButton or later views are missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.faveButton;
      MaterialCardView faveButton = ViewBindings.findChildViewById(rootView, id);
      if (faveButton == null) {
        break missingId;
      }

      id = R.id.faveIcon;
      AppCompatImageView faveIcon = ViewBindings.findChildViewById(rootView, id);
      if (faveIcon == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.summaryTextView;
      MaterialTextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      MaterialTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.verifiedImageView;
      AppCompatImageView verifiedImageView = ViewBindings.findChildViewById(rootView, id);
      if (verifiedImageView == null) {
        break missingId;
      }

      return new ListitemVacancyBinding((ConstraintLayout) rootView, avatarImageView, contentLayout,
          faveButton, faveIcon, nameTextView, summaryTextView, titleTextView, verifiedImageView);
    }
    // Runs only after a break; the message uses the full resource name of the stored id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
