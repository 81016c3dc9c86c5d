/*
 * Binds the dialog_serverkey_token layout, a LinearLayoutCompat holding a token edit text inside a
 * text input layout. inflate builds the tree and calls bind. bind fetches the two children by ID,
 * returning a binding when both exist and throwing with the first missing view's resource name
 * otherwise.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.elbevik.app.torravo.R;

public final class DialogServerkeyTokenBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextInputEditText tokenEditText;

  @NonNull
  public final TextInputLayout tokenTextInputLayout;

  private DialogServerkeyTokenBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText tokenEditText, @NonNull TextInputLayout tokenTextInputLayout) {
    this.rootView = rootView;
    this.tokenEditText = tokenEditText;
    this.tokenTextInputLayout = tokenTextInputLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServerkeyTokenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServerkeyTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only shapes layout parameters at this step. Attachment happens
    // through the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_serverkey_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServerkeyTokenBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The edit text is checked before its surrounding layout. When both are absent, the message
    // names tokenEditText, since the block exits at its check.
    missingId: {
      id = R.id.tokenEditText;
      TextInputEditText tokenEditText = ViewBindings.findChildViewById(rootView, id);
      if (tokenEditText == null) {
        break missingId;
      }

      id = R.id.tokenTextInputLayout;
      TextInputLayout tokenTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (tokenTextInputLayout == null) {
        break missingId;
      }

      // Both fields are set only after both lookups succeed. The cast fails if the layout's root
      // is not a LinearLayoutCompat.
      return new DialogServerkeyTokenBinding((LinearLayoutCompat) rootView, tokenEditText,
          tokenTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
