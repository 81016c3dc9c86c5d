/*
 * Wraps the widget_subscribe_button_3 layout: a MaterialCardView root holding a ConstraintLayout,
 * an icon image and a text view. inflate builds the tree and delegates to bind. bind finds
 * constraintLayout and iconImage, casts the root into cardView, then finds textView. Any missing
 * child stops binding with an exception naming it. cardView and the private root are the same
 * card.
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

public final class WidgetSubscribeButton3Binding implements ViewBinding {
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

  private WidgetSubscribeButton3Binding(@NonNull MaterialCardView rootView,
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
  public static WidgetSubscribeButton3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSubscribeButton3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated unattached. Attaching depends only on attachToParent, which requires a
    // non-null parent when true.
    View root = inflater.inflate(R.layout.widget_subscribe_button_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSubscribeButton3Binding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the exception below can name it. For example, if
    // constraintLayout is found but iconImage is not, the iconImage id is reported and textView is
    // never searched.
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

      // cardView is the root itself. The cast sits between the lookups, so a non-card root throws
      // ClassCastException only after constraintLayout and iconImage were both found.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.textView;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root is stored twice, as the private
      // root and as cardView.
      return new WidgetSubscribeButton3Binding((MaterialCardView) rootView, constraintLayout,
          iconImage, cardView, textView);
    }
    // Looks up the resource name of the failed id, so the message identifies the view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
