/*
 * Gives typed access to a centered error-state block in a LinearLayout: a message text plus a card
 * used as a button with a label inside it. inflate builds the view tree, adds it to a parent only
 * on request, and bind resolves the three children by id before wrapping them with the root.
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

public final class WidgetLceCenterErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView button;

  @NonNull
  public final AppCompatTextView buttonText;

  @NonNull
  public final MaterialTextView text;

  private WidgetLceCenterErrorBinding(@NonNull LinearLayout rootView,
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
  public static WidgetLceCenterErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLceCenterErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named through the app's R class in full since the imported R belongs to a
    // library; attachToParent true requires a non-null parent for the addView call.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_lce_center_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLceCenterErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is button, buttonText, text; id is assigned before each search, so when one is
    // absent the break carries that id to the throw, which resolves it to a resource name for the
    // message.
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

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new WidgetLceCenterErrorBinding((LinearLayout) rootView, button, buttonText, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
