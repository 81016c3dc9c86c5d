/*
 * Inflates the onboarding banner list-item layout and binds four of its child views to final
 * fields. Callers either use one of the two inflate methods, both of which end in bind, or pass a
 * view they already inflated straight to bind. bind looks each child up by id in the order the
 * fields are declared and throws a NullPointerException naming the first id it cannot find. A
 * returned binding therefore holds a non-null reference to every child, and getRoot hands back the
 * ConstraintLayout at the top.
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
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemBannerOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout buttonHideBlock;

  @NonNull
  public final MaterialCardView settingsButton;

  @NonNull
  public final AppCompatImageView settingsIcon;

  @NonNull
  public final MaterialTextView titleText;

  private ListitemBannerOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout buttonHideBlock, @NonNull MaterialCardView settingsButton,
      @NonNull AppCompatImageView settingsIcon, @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.buttonHideBlock = buttonHideBlock;
    this.settingsButton = settingsButton;
    this.settingsIcon = settingsIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemBannerOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBannerOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than parent, which is the view bind expects, while parent still supplies the layout params.
    View root = inflater.inflate(R.layout.listitem_banner_onboarding, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere from this layout. The final cast throws
   * ClassCastException if the root is not a ConstraintLayout.
   */
  @NonNull
  public static ListitemBannerOnboardingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonHideBlock;
      FrameLayout buttonHideBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonHideBlock == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      MaterialCardView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settingsIcon;
      AppCompatImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ListitemBannerOnboardingBinding((ConstraintLayout) rootView, buttonHideBlock,
          settingsButton, settingsIcon, titleText);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message, and
    // throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
