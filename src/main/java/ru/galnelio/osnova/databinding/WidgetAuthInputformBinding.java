/*
 * Inflates widget_auth_inputform and binds its ConstraintLayout root to three LoginEditText inputs
 * and a MaterialButton. bind looks up email_input, fio_input, password_input and submitButton in
 * that order and stops at the first one absent, throwing an exception whose message names that id.
 * Otherwise it casts the root and builds the holder. Both inflate overloads funnel into bind.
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

import com.google.android.material.button.MaterialButton;

import ru.galnelio.osnova.view.widget.auth_widgets.LoginEditText;
import ru.elbevik.app.torravo.R;

public final class WidgetAuthInputformBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoginEditText emailInput;

  @NonNull
  public final LoginEditText fioInput;

  @NonNull
  public final LoginEditText passwordInput;

  @NonNull
  public final MaterialButton submitButton;

  private WidgetAuthInputformBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoginEditText emailInput, @NonNull LoginEditText fioInput,
      @NonNull LoginEditText passwordInput, @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.fioInput = fioInput;
    this.passwordInput = passwordInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAuthInputformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAuthInputformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; a true attachToParent requires a non-null parent,
    // since the view is added to it afterwards.
    View root = inflater.inflate(R.layout.widget_auth_inputform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAuthInputformBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // The layout ids for the three inputs use snake_case while the Java fields are camelCase;
      // submitButton is spelled the same in both.
      LoginEditText emailInput = ViewBindings.findChildViewById(rootView, R.id.email_input);
      if (emailInput == null) {
        id = R.id.email_input;
        break missingId;
      }
      LoginEditText fioInput = ViewBindings.findChildViewById(rootView, R.id.fio_input);
      if (fioInput == null) {
        id = R.id.fio_input;
        break missingId;
      }
      LoginEditText passwordInput = ViewBindings.findChildViewById(rootView, R.id.password_input);
      if (passwordInput == null) {
        id = R.id.password_input;
        break missingId;
      }
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, R.id.submitButton);
      if (submitButton == null) {
        id = R.id.submitButton;
        break missingId;
      }
      // The ConstraintLayout cast runs only after all four lookups pass, so a wrong root type
      // surfaces as ClassCastException rather than the missing-view message.
      return new WidgetAuthInputformBinding((ConstraintLayout) rootView, emailInput, fioInput,
          passwordInput, submitButton);
    }
    // For example, a layout lacking fio_input and submitButton reports fio_input because it is
    // checked earlier. getResourceName gives the package:type/entry form, ending in id/fio_input.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
