/*
 * Gives typed access to a login text field held in a ConstraintLayout: an EditText inside a card
 * over a background frame, and an error message text. inflate builds the view tree and optionally
 * attaches it, and bind resolves the four children by id and exposes the root a second time as
 * rootLayout.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetLoginEdittextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView errorMessage;

  @NonNull
  public final FrameLayout inputBackground;

  @NonNull
  public final MaterialCardView inputCardview;

  @NonNull
  public final EditText inputView;

  /**
   * Refers to the same object as the root returned by getRoot, so changes made through either
   * reference affect the same view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private WidgetLoginEdittextBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView errorMessage, @NonNull FrameLayout inputBackground,
      @NonNull MaterialCardView inputCardview, @NonNull EditText inputView,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.inputBackground = inputBackground;
    this.inputCardview = inputCardview;
    this.inputView = inputView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLoginEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLoginEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout
    // parameters; attaching happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_login_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLoginEdittextBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so a break hands the throw the first missing id in
    // the order error_message, input_background, input_cardview, input_view.
    missingId: {
      id = R.id.error_message;
      MaterialTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.input_background;
      FrameLayout inputBackground = ViewBindings.findChildViewById(rootView, id);
      if (inputBackground == null) {
        break missingId;
      }

      id = R.id.input_cardview;
      MaterialCardView inputCardview = ViewBindings.findChildViewById(rootView, id);
      if (inputCardview == null) {
        break missingId;
      }

      id = R.id.input_view;
      EditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      // No lookup is done for rootLayout: the root itself is cast, so a root that is not a
      // ConstraintLayout throws ClassCastException here, before the constructor call's own cast.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new WidgetLoginEdittextBinding((ConstraintLayout) rootView, errorMessage,
          inputBackground, inputCardview, inputView, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
