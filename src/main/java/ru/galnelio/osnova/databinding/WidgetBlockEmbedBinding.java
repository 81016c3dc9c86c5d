/*
 * Holds typed references to the views of the widget_block_embed layout, whose root is a
 * MaterialCardView, so callers can reach child views without repeated lookups. The static inflate
 * methods build the view tree and hand its root to bind. bind resolves eleven child ids in a fixed
 * order and only then runs the private constructor. A binding is either complete, with every field
 * set, or never created, because bind throws as soon as one id is not found.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.AdultEntryView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockEmbedBinding implements ViewBinding {
  /**
   * Root card returned by getRoot; it is the view passed to bind, not a looked-up child.
   */
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final AdultEntryView adultView;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final MaterialTextView dateTextView;

  @NonNull
  public final LinearLayoutCompat embedLayout;

  @NonNull
  public final ConstraintLayout entryLayout;

  @NonNull
  public final MaterialTextView errorView;

  @NonNull
  public final LinearLayoutCompat mediaLayout;

  @NonNull
  public final MaterialTextView nameTextView;

  @NonNull
  public final MaterialCardView subsiteButton;

  @NonNull
  public final ConstraintLayout subsiteContainer;

  @NonNull
  public final MaterialTextView titleView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private WidgetBlockEmbedBinding(@NonNull MaterialCardView root,
      @NonNull AdultEntryView adultView, @NonNull ShapeableImageView avatarImageView,
      @NonNull MaterialTextView dateTextView, @NonNull LinearLayoutCompat embedLayout,
      @NonNull ConstraintLayout entryLayout, @NonNull MaterialTextView errorView,
      @NonNull LinearLayoutCompat mediaLayout, @NonNull MaterialTextView nameTextView,
      @NonNull MaterialCardView subsiteButton, @NonNull ConstraintLayout subsiteContainer,
      @NonNull MaterialTextView titleView) {
    this.root = root;
    this.adultView = adultView;
    this.avatarImageView = avatarImageView;
    this.dateTextView = dateTextView;
    this.embedLayout = embedLayout;
    this.entryLayout = entryLayout;
    this.errorView = errorView;
    this.mediaLayout = mediaLayout;
    this.nameTextView = nameTextView;
    this.subsiteButton = subsiteButton;
    this.subsiteContainer = subsiteContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBlockEmbedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockEmbedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params suited to
    // that parent for the root; attaching is done separately below.
    View root = inflater.inflate(R.layout.widget_block_embed, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockEmbedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the first view not found; e.g.
    // if dateTextView is absent, adultView and avatarImageView succeed, id stays
    // R.id.dateTextView, and the code after the block reports that name.
    missingId: {
      id = R.id.adultView;
      // findChildViewById searches the descendants of rootView; a match of the wrong class fails
      // with ClassCastException at this assignment, not with the missing-id error.
      AdultEntryView adultView = ViewBindings.findChildViewById(rootView, id);
      if (adultView == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.dateTextView;
      MaterialTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.embedLayout;
      LinearLayoutCompat embedLayout = ViewBindings.findChildViewById(rootView, id);
      if (embedLayout == null) {
        break missingId;
      }

      id = R.id.entryLayout;
      ConstraintLayout entryLayout = ViewBindings.findChildViewById(rootView, id);
      if (entryLayout == null) {
        break missingId;
      }

      id = R.id.errorView;
      MaterialTextView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.mediaLayout;
      LinearLayoutCompat mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      MaterialTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.subsiteButton;
      MaterialCardView subsiteButton = ViewBindings.findChildViewById(rootView, id);
      if (subsiteButton == null) {
        break missingId;
      }

      id = R.id.subsiteContainer;
      ConstraintLayout subsiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (subsiteContainer == null) {
        break missingId;
      }

      // This id comes from com.facebook.core.R rather than the app's R, so the title view must
      // carry that id for the lookup to succeed.
      id = com.facebook.core.R.id.title;
      MaterialTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast expects a MaterialCardView; any other root type throws ClassCastException
      // here, after all child lookups have passed.
      return new WidgetBlockEmbedBinding((MaterialCardView) rootView, adultView, avatarImageView,
          dateTextView, embedLayout, entryLayout, errorView, mediaLayout, nameTextView,
          subsiteButton, subsiteContainer, titleView);
    }
    // getResourceName gives the package:type/entry form, so the message names the exact id that
    // stopped the binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
