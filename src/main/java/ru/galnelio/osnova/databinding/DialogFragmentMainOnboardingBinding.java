/*
 * Gives typed access to the dialog_fragment_main_onboarding layout: a start part and an end part,
 * each made of a card button, a Lottie icon, a text, a shadow view and an inner ConstraintLayout.
 * inflate builds the tree and delegates to bind. bind resolves the ten child views in a fixed
 * order and builds the binding only when all are present. Otherwise it throws for the first
 * missing one, so none of the public fields can be null. getRoot and rootLayout expose the same
 * top-level ConstraintLayout.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class DialogFragmentMainOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView endButton;

  @NonNull
  public final LottieAnimationView endIcon;

  @NonNull
  public final ConstraintLayout endLayout;

  @NonNull
  public final View endShadowView;

  @NonNull
  public final MaterialTextView endText;

  /**
   * Refers to the same object as rootView, the top view cast to ConstraintLayout, so it gives
   * public typed access to the root alongside getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialCardView startButton;

  @NonNull
  public final LottieAnimationView startIcon;

  @NonNull
  public final ConstraintLayout startLayout;

  @NonNull
  public final View startShadowView;

  @NonNull
  public final MaterialTextView startText;

  private DialogFragmentMainOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView endButton, @NonNull LottieAnimationView endIcon,
      @NonNull ConstraintLayout endLayout, @NonNull View endShadowView,
      @NonNull MaterialTextView endText, @NonNull ConstraintLayout rootLayout,
      @NonNull MaterialCardView startButton, @NonNull LottieAnimationView startIcon,
      @NonNull ConstraintLayout startLayout, @NonNull View startShadowView,
      @NonNull MaterialTextView startText) {
    this.rootView = rootView;
    this.endButton = endButton;
    this.endIcon = endIcon;
    this.endLayout = endLayout;
    this.endShadowView = endShadowView;
    this.endText = endText;
    this.rootLayout = rootLayout;
    this.startButton = startButton;
    this.startIcon = startIcon;
    this.startLayout = startLayout;
    this.startShadowView = startShadowView;
    this.startText = startText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMainOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMainOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout parameters here. Adding to it happens
    // separately through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_main_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMainOnboardingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The checks run end views first, then start views. If several views are missing, the
    // exception names the earliest in that order. For example, with both endIcon and startText
    // absent, the message names endIcon.
    missingId: {
      id = R.id.endButton;
      MaterialCardView endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = R.id.endIcon;
      LottieAnimationView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.endLayout;
      ConstraintLayout endLayout = ViewBindings.findChildViewById(rootView, id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.endShadowView;
      View endShadowView = ViewBindings.findChildViewById(rootView, id);
      if (endShadowView == null) {
        break missingId;
      }

      id = R.id.endText;
      MaterialTextView endText = ViewBindings.findChildViewById(rootView, id);
      if (endText == null) {
        break missingId;
      }

      // No lookup is done for rootLayout because it is the root itself, so id keeps the last
      // checked value and this step can never be the reported missing view. The cast fails if the
      // layout's top view is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.startButton;
      MaterialCardView startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.startIcon;
      LottieAnimationView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.startLayout;
      ConstraintLayout startLayout = ViewBindings.findChildViewById(rootView, id);
      if (startLayout == null) {
        break missingId;
      }

      id = R.id.startShadowView;
      View startShadowView = ViewBindings.findChildViewById(rootView, id);
      if (startShadowView == null) {
        break missingId;
      }

      id = R.id.startText;
      MaterialTextView startText = ViewBindings.findChildViewById(rootView, id);
      if (startText == null) {
        break missingId;
      }

      return new DialogFragmentMainOnboardingBinding((ConstraintLayout) rootView, endButton,
          endIcon, endLayout, endShadowView, endText, rootLayout, startButton, startIcon,
          startLayout, startShadowView, startText);
    }
    // getResourceName turns the numeric ID into its resource name so the message says which view
    // the layout lacks rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
