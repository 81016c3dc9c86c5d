/*
 * Keeps direct references to the views of the listitem_sorting layout, so callers can reach them
 * without repeated lookups. Callers either use one of the two inflate overloads or pass an already
 * inflated root to bind. Both paths end in bind, which looks up each required child by id and
 * builds the holder through the private constructor. The root ConstraintLayout is also exposed as
 * contentLayout, so the two references are the same object.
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
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemSortingBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout, so a layout with another root
   * type throws ClassCastException instead of producing a holder.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView sortingButton1;

  @NonNull
  public final MaterialTextView sortingButton1Text;

  @NonNull
  public final MaterialCardView sortingButton2;

  @NonNull
  public final MaterialTextView sortingButton2Text;

  /**
   * Not a child lookup: bind assigns the root itself here, so contentLayout and getRoot() are one
   * view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialCardView sortingMore;

  @NonNull
  public final AppCompatImageView sortingMoreIcon;

  @NonNull
  public final MaterialTextView sortingMoreText;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private ListitemSortingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView sortingButton1, @NonNull MaterialTextView sortingButton1Text,
      @NonNull MaterialCardView sortingButton2, @NonNull MaterialTextView sortingButton2Text,
      @NonNull ConstraintLayout contentLayout, @NonNull MaterialCardView sortingMore,
      @NonNull AppCompatImageView sortingMoreIcon, @NonNull MaterialTextView sortingMoreText) {
    this.rootView = rootView;
    this.sortingButton1 = sortingButton1;
    this.sortingButton1Text = sortingButton1Text;
    this.sortingButton2 = sortingButton2;
    this.sortingButton2Text = sortingButton2Text;
    this.contentLayout = contentLayout;
    this.sortingMore = sortingMore;
    this.sortingMoreIcon = sortingMoreIcon;
    this.sortingMoreText = sortingMoreText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSortingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSortingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards, while parent, if given, still
    // supplies layout params. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.listitem_sorting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemSortingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id on the first missing view.
    // Lookups stop at the first failure: for example, with sortingButton2 absent, the message
    // names sortingButton2 and sortingMore is never searched.
    missingId: {
      id = R.id.sortingButton1;
      MaterialCardView sortingButton1 = ViewBindings.findChildViewById(rootView, id);
      if (sortingButton1 == null) {
        break missingId;
      }

      id = R.id.sortingButton1Text;
      MaterialTextView sortingButton1Text = ViewBindings.findChildViewById(rootView, id);
      if (sortingButton1Text == null) {
        break missingId;
      }

      id = R.id.sortingButton2;
      MaterialCardView sortingButton2 = ViewBindings.findChildViewById(rootView, id);
      if (sortingButton2 == null) {
        break missingId;
      }

      id = R.id.sortingButton2Text;
      MaterialTextView sortingButton2Text = ViewBindings.findChildViewById(rootView, id);
      if (sortingButton2Text == null) {
        break missingId;
      }

      // Casts the root and reuses it. A root that is not a ConstraintLayout throws
      // ClassCastException here, before sortingMore is looked up.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.sortingMore;
      MaterialCardView sortingMore = ViewBindings.findChildViewById(rootView, id);
      if (sortingMore == null) {
        break missingId;
      }

      id = R.id.sortingMoreIcon;
      AppCompatImageView sortingMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortingMoreIcon == null) {
        break missingId;
      }

      id = R.id.sortingMoreText;
      MaterialTextView sortingMoreText = ViewBindings.findChildViewById(rootView, id);
      if (sortingMoreText == null) {
        break missingId;
      }

      return new ListitemSortingBinding((ConstraintLayout) rootView, sortingButton1,
          sortingButton1Text, sortingButton2, sortingButton2Text, contentLayout, sortingMore,
          sortingMoreIcon, sortingMoreText);
    }
    // Reached only through a break. getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
