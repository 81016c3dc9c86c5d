/*
 * Binds the dialog_unpublish layout, a FrameLayout whose one required child is the reason text
 * field. inflate builds the tree and passes it to bind. bind returns a binding when that child
 * exists and throws otherwise, naming it by resource name.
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

import ru.elbevik.app.torravo.R;

public final class DialogUnpublishBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText reason;

  private DialogUnpublishBinding(@NonNull FrameLayout rootView,
      @NonNull TextInputEditText reason) {
    this.rootView = rootView;
    this.reason = reason;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnpublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnpublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and the addView below attaches only on
    // request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_unpublish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnpublishBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // With a single required view, the break can only occur with id equal to R.id.reason, so that
    // is the only name the message can carry.
    missingId: {
      id = R.id.reason;
      TextInputEditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a FrameLayout.
      return new DialogUnpublishBinding((FrameLayout) rootView, reason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
