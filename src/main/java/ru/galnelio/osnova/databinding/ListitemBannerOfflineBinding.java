/*
 * Binds the listitem_banner_offline layout, a button card with an icon and a label plus a title
 * and a summary text, to typed fields. inflate builds the view tree and calls bind. bind looks up
 * each of the five children by ID and constructs the binding only when all of them are present.
 * Otherwise it throws with the resource name of the first missing child.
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

import com.facebook.login.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

@SuppressWarnings("ALL")
public final class ListitemBannerOfflineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialCardView button;

  @NonNull
  public final AppCompatImageView buttonIcon;

  @NonNull
  public final MaterialTextView buttonTitle;

  @NonNull
  public final MaterialTextView summaryText;

  @NonNull
  public final MaterialTextView titleText;

  /**
   * The constructor is private, so instances come only from bind, and the fields are set once and
   * then stay fixed.
   */
  private ListitemBannerOfflineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView button, @NonNull AppCompatImageView buttonIcon,
      @NonNull MaterialTextView buttonTitle, @NonNull MaterialTextView summaryText,
      @NonNull MaterialTextView titleText) {
    this.root = rootView;
    this.button = button;
    this.buttonIcon = buttonIcon;
    this.buttonTitle = buttonTitle;
    this.summaryText = summaryText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemBannerOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemBannerOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout reference is fully qualified because the unqualified R in this file is
    // com.facebook.login.R.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.listitem_banner_offline,
        parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemBannerOfflineBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A lookup that returns null breaks out here, and id still holds its ID for the message that
    // follows.
    missingId: {
      // This uses the imported com.facebook.login.R, unlike the other four lookups, which use the
      // app's R class.
      id = R.id.button;
      MaterialCardView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.buttonIcon;
      AppCompatImageView buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      // The resource ID is button_title, while the field is named buttonTitle. A search for the ID
      // under the field's name would not find it.
      id = ru.elbevik.app.torravo.R.id.button_title;
      MaterialTextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.summaryText;
      MaterialTextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.titleText;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, otherwise this cast throws after all five lookups
      // have passed.
      return new ListitemBannerOfflineBinding((ConstraintLayout) rootView, button, buttonIcon,
          buttonTitle, summaryText, titleText);
    }
    // For example, a missing summary text is reported as "Missing required view with ID:
    // <package>:id/summaryText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
