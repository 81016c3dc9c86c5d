/*
 * Binds the dialog_create_link layout: a FrameLayout root holding a link text field and its
 * TextInputLayout. inflate creates the view tree and delegates to bind, which finds both children
 * in order and either builds the binding or throws, naming the first missing id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.elbevik.app.torravo.R;

public final class DialogCreateLinkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Only the view is held; the binding does not read or check the link text.
   */
  @NonNull
  public final TextInputEditText linkEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private DialogCreateLinkBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText linkEditText, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.linkEditText = linkEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, since attach is false. attachToParent true with
    // a null parent fails in addView.
    View root = inflater.inflate(R.layout.dialog_create_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateLinkBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // linkEditText is looked up first. If it is missing, id stays R.id.linkEditText and
    // textInputLayout is never searched.
    missingId: {
      id = R.id.linkEditText;
      TextInputEditText linkEditText = ViewBindings.findChildViewById(rootView, id);
      if (linkEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      // Both children were found to get here. The cast requires a FrameLayout root.
      return new DialogCreateLinkBinding((FrameLayout) rootView, linkEditText, textInputLayout);
    }
    // The failed id's resource name, such as package:id/textInputLayout, is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
