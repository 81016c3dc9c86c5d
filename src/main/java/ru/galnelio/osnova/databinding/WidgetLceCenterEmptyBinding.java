/*
 * Gives typed access to a centered empty-state block in a LinearLayout: a message text and a card
 * acting as a button with its own label. inflate builds the view tree and optionally adds it to a
 * parent, then bind finds the three children by id and wraps them with the root.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class WidgetLceCenterEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView button;

  @NonNull
  public final AppCompatTextView buttonText;

  @NonNull
  public final MaterialTextView text;

  private WidgetLceCenterEmptyBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView button, @NonNull AppCompatTextView buttonText,
      @NonNull MaterialTextView text) {
    this.rootView = rootView;
    this.button = button;
    this.buttonText = buttonText;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLceCenterEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLceCenterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's R class written out in full, because the imported R
    // belongs to a library; the parent, if given, only supplies layout parameters unless
    // attachToParent asks for addView.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_lce_center_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLceCenterEmptyBinding bind(@NonNull View rootView) {
    int id;
    // button and text are resolved through library R classes while buttonText uses the app's, and
    // each lookup sets id first, so a break names the first absent view in that order.
    missingId: {
      id = R.id.button;
      MaterialCardView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ru.elbevik.app.torravo.R.id.buttonText;
      AppCompatTextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.text;
      MaterialTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new WidgetLceCenterEmptyBinding((LinearLayout) rootView, button, buttonText, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
