/*
 * Wraps the dialog_edit_description layout so callers get typed fields for its edit text and input
 * layout instead of looking them up by ID. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each child, then either returns a binding whose fields are all
 * non-null or throws naming the first view it could not find.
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

public final class DialogEditDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText linkEditText;

  @NonNull
  public final TextInputLayout textInputLayout;

  private DialogEditDescriptionBinding(@NonNull FrameLayout rootView,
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
  public static DialogEditDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters. Attaching
    // is done by the addView below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_edit_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditDescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The labeled block lets any failed lookup jump to the error path with id still set. For
    // example, if linkEditText is found but textInputLayout is not, id ends as
    // R.id.textInputLayout and the exception message names that resource.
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

      // The cast requires the layout's top view to be a FrameLayout; any other root type fails
      // here with a ClassCastException.
      return new DialogEditDescriptionBinding((FrameLayout) rootView, linkEditText,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
