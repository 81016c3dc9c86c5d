/*
 * Binds the dialog_auth_token layout: a ScrollView root holding two text fields, each inside its
 * own TextInputLayout. Each edit text and its wrapper are kept as separate fields, so callers can
 * reach either one. bind resolves all four children in order, and the inflate overloads build the
 * view tree and delegate to it.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.elbevik.app.torravo.R;

public final class DialogAuthTokenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText deviceTokenEditText;

  @NonNull
  public final TextInputLayout deviceTokenTextInputLayout;

  @NonNull
  public final TextInputEditText refreshTokenEditText;

  @NonNull
  public final TextInputLayout refreshTokenTextInputLayout;

  /**
   * The constructor is private, so instances come only from bind after every child has been found.
   * The fields are final and never reassigned.
   */
  private DialogAuthTokenBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText deviceTokenEditText,
      @NonNull TextInputLayout deviceTokenTextInputLayout,
      @NonNull TextInputEditText refreshTokenEditText,
      @NonNull TextInputLayout refreshTokenTextInputLayout) {
    this.rootView = rootView;
    this.deviceTokenEditText = deviceTokenEditText;
    this.deviceTokenTextInputLayout = deviceTokenTextInputLayout;
    this.refreshTokenEditText = refreshTokenEditText;
    this.refreshTokenTextInputLayout = refreshTokenTextInputLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuthTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAuthTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only, since attach is false. attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_auth_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAuthTokenBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The lookups go deviceTokenEditText, deviceTokenTextInputLayout, refreshTokenEditText,
    // refreshTokenTextInputLayout. If both device-token views exist but refreshTokenEditText is
    // absent, id holds R.id.refreshTokenEditText and the last lookup is skipped.
    missingId: {
      id = R.id.deviceTokenEditText;
      TextInputEditText deviceTokenEditText = ViewBindings.findChildViewById(rootView, id);
      if (deviceTokenEditText == null) {
        break missingId;
      }

      id = R.id.deviceTokenTextInputLayout;
      TextInputLayout deviceTokenTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceTokenTextInputLayout == null) {
        break missingId;
      }

      id = R.id.refreshTokenEditText;
      TextInputEditText refreshTokenEditText = ViewBindings.findChildViewById(rootView, id);
      if (refreshTokenEditText == null) {
        break missingId;
      }

      id = R.id.refreshTokenTextInputLayout;
      TextInputLayout refreshTokenTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshTokenTextInputLayout == null) {
        break missingId;
      }

      // The root must be a ScrollView for this cast to succeed; otherwise it throws
      // ClassCastException.
      return new DialogAuthTokenBinding((ScrollView) rootView, deviceTokenEditText,
          deviceTokenTextInputLayout, refreshTokenEditText, refreshTokenTextInputLayout);
    }
    // The id left over from the failed lookup is turned into its resource name so the exception
    // names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
