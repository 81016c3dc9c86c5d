/*
 * Wraps the widget_block_quiz layout: a ConstraintLayout root and seven required children, mixing
 * image, card, text, LinearLayoutCompat and FrameLayout views. Both inflate overloads create the
 * root without attaching it through the inflater and pass it to bind. bind searches for each child
 * id in a fixed order and stops at the first one that is missing, throwing a NullPointerException
 * that names it. Otherwise it passes all seven views to the private constructor.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetBlockQuizBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView actionIcon;

  @NonNull
  public final MaterialCardView actionLayout;

  @NonNull
  public final MaterialTextView actionText;

  @NonNull
  public final LinearLayoutCompat anonLayout;

  @NonNull
  public final LinearLayoutCompat itemsContainer;

  @NonNull
  public final FrameLayout loadingPlaceholder;

  @NonNull
  public final MaterialTextView titleText;

  private WidgetBlockQuizBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView actionIcon, @NonNull MaterialCardView actionLayout,
      @NonNull MaterialTextView actionText, @NonNull LinearLayoutCompat anonLayout,
      @NonNull LinearLayoutCompat itemsContainer, @NonNull FrameLayout loadingPlaceholder,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionLayout = actionLayout;
    this.actionText = actionText;
    this.anonLayout = anonLayout;
    this.itemsContainer = itemsContainer;
    this.loadingPlaceholder = loadingPlaceholder;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockQuizBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockQuizBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent shape the root's layout params while
    // keeping the returned view the root itself, which bind needs.
    View root = inflater.inflate(R.layout.widget_block_quiz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockQuizBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // The lookup order decides which id is reported. If only loadingPlaceholder is absent, the
    // first five views are found, id holds R.id.loadingPlaceholder at the break, and titleText is
    // never searched for.
    missingId: {
      id = R.id.actionIcon;
      AppCompatImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      MaterialCardView actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.actionText;
      MaterialTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.anonLayout;
      LinearLayoutCompat anonLayout = ViewBindings.findChildViewById(rootView, id);
      if (anonLayout == null) {
        break missingId;
      }

      id = R.id.itemsContainer;
      LinearLayoutCompat itemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemsContainer == null) {
        break missingId;
      }

      id = R.id.loadingPlaceholder;
      FrameLayout loadingPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (loadingPlaceholder == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The arguments follow the
      // constructor's parameter order, so reordering one side without the other would swap
      // same-typed views such as anonLayout and itemsContainer.
      return new WidgetBlockQuizBinding((ConstraintLayout) rootView, actionIcon, actionLayout,
          actionText, anonLayout, itemsContainer, loadingPlaceholder, titleText);
    }
    // getResourceName turns the int id into its full resource name so the message says which child
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
