/*
 * Wraps the widget_subscribe_button layout, with the same view structure and binding steps as its
 * numbered sibling: a MaterialCardView root whose ConstraintLayout, icon and text children are
 * found by id. Both inflate overloads create the tree and call bind. bind returns a complete
 * object or throws naming the first child it could not find. The cardView field is the root card
 * itself.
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

public final class WidgetSubscribeButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final MaterialTextView textView;

  private WidgetSubscribeButtonBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView iconImage,
      @NonNull MaterialCardView cardView, @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.iconImage = iconImage;
    this.cardView = cardView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSubscribeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSubscribeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this layout resource differs from the sibling binding. Everything after it runs the
    // same way.
    View root = inflater.inflate(R.layout.widget_subscribe_button, parent, false);
    // attachToParent true calls addView on parent directly, so a null parent then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSubscribeButtonBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null, and the id left here then drives the error message. The
    // order is constraintLayout, iconImage, textView.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.iconImage;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      // No search is needed, since the card is the root. A root of another type makes this cast
      // throw ClassCastException after the first two lookups.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.textView;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The same card is passed both as the root and as cardView, so changes through either field
      // affect one view.
      return new WidgetSubscribeButtonBinding((MaterialCardView) rootView, constraintLayout,
          iconImage, cardView, textView);
    }
    // Resolves the missing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
