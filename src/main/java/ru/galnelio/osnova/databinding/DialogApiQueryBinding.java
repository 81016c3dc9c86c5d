/*
 * Binds the dialog_api_query layout: a ConstraintLayout root with two MaterialButtons, a text
 * field and its TextInputLayout. bind resolves the four children in order and is the only way to
 * reach the private constructor. Both inflate overloads inflate the layout and then delegate to
 * bind.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.elbevik.app.torravo.R;

public final class DialogApiQueryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * getButton is filled from the view with id buttonGet. Because field names and ids differ here,
   * a missing view is reported by its id, buttonGet.
   */
  @NonNull
  public final MaterialButton getButton;

  /**
   * postButton is bound from the view with id buttonPost.
   */
  @NonNull
  public final MaterialButton postButton;

  @NonNull
  public final TextInputEditText queryEditText;

  /**
   * This field is bound from the view with id textInputLayout, so error messages about it mention
   * textInputLayout.
   */
  @NonNull
  public final TextInputLayout queryTextInputLayout;

  private DialogApiQueryBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton getButton, @NonNull MaterialButton postButton,
      @NonNull TextInputEditText queryEditText, @NonNull TextInputLayout queryTextInputLayout) {
    this.rootView = rootView;
    this.getButton = getButton;
    this.postButton = postButton;
    this.queryEditText = queryEditText;
    this.queryTextInputLayout = queryTextInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApiQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApiQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent supplies layout parameters only. The manual addView below requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_api_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApiQueryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // The order is buttonGet, buttonPost, queryEditText, textInputLayout. If both buttons exist
    // but queryEditText does not, id is R.id.queryEditText at the break, and textInputLayout is
    // never searched.
    missingId: {
      id = R.id.buttonGet;
      MaterialButton getButton = ViewBindings.findChildViewById(rootView, id);
      if (getButton == null) {
        break missingId;
      }

      id = R.id.buttonPost;
      MaterialButton postButton = ViewBindings.findChildViewById(rootView, id);
      if (postButton == null) {
        break missingId;
      }

      id = R.id.queryEditText;
      TextInputEditText queryEditText = ViewBindings.findChildViewById(rootView, id);
      if (queryEditText == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout queryTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (queryTextInputLayout == null) {
        break missingId;
      }

      // All four lookups succeeded to get here. The cast demands a ConstraintLayout root.
      return new DialogApiQueryBinding((ConstraintLayout) rootView, getButton, postButton,
          queryEditText, queryTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
