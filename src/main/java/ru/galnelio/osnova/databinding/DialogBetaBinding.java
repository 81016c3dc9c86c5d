/*
 * Binds the dialog_beta layout: a NestedScrollView root with an image, three text views and a
 * card. bind resolves the five children in order and is the only caller of the private
 * constructor. Both inflate overloads create the view tree and then delegate to bind.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class DialogBetaBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AppCompatImageView expandImageView;

  @NonNull
  public final MaterialTextView newsTextView;

  /**
   * This field uses the app's own OsnovaTextView type. The generic lookup result is assigned to
   * this type, so a view with this id of another class throws ClassCastException in bind.
   */
  @NonNull
  public final OsnovaTextView summaryTextView;

  @NonNull
  public final MaterialTextView titleTextView;

  /**
   * A MaterialCardView held under a button name; the binding itself attaches no listener.
   */
  @NonNull
  public final MaterialCardView whatsNewButton;

  private DialogBetaBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView expandImageView, @NonNull MaterialTextView newsTextView,
      @NonNull OsnovaTextView summaryTextView, @NonNull MaterialTextView titleTextView,
      @NonNull MaterialCardView whatsNewButton) {
    this.rootView = rootView;
    this.expandImageView = expandImageView;
    this.newsTextView = newsTextView;
    this.summaryTextView = summaryTextView;
    this.titleTextView = titleTextView;
    this.whatsNewButton = whatsNewButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent sets layout parameters only, since attach is false. attachToParent true requires
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_beta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBetaBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The order is expandImageView, newsTextView, summaryTextView, titleTextView, whatsNewButton.
    // If the first two exist but summaryTextView does not, id is R.id.summaryTextView, and the
    // last two are never searched.
    missingId: {
      id = R.id.expandImageView;
      AppCompatImageView expandImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandImageView == null) {
        break missingId;
      }

      id = R.id.newsTextView;
      MaterialTextView newsTextView = ViewBindings.findChildViewById(rootView, id);
      if (newsTextView == null) {
        break missingId;
      }

      id = R.id.summaryTextView;
      OsnovaTextView summaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (summaryTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      MaterialTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.whatsNewButton;
      MaterialCardView whatsNewButton = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewButton == null) {
        break missingId;
      }

      // This line is reached only once all five were found. The cast requires a NestedScrollView
      // root.
      return new DialogBetaBinding((NestedScrollView) rootView, expandImageView, newsTextView,
          summaryTextView, titleTextView, whatsNewButton);
    }
    // The remaining id becomes a package:id/name resource string, so the exception points at the
    // first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
