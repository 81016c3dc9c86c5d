/*
 * Binds the dialog_media_menu layout: a LinearLayoutCompat holding copy, save and share texts with
 * a divider view. inflate creates the tree and forwards the root to bind. bind looks up the four
 * children in order and returns a binding only when each is found, so its fields are all non-null.
 * Otherwise it throws a NullPointerException naming the first missing ID.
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

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class DialogMediaMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView copyText;

  /**
   * Kept as a plain View because only its presence in the layout is required, not any
   * widget-specific behaviour.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final MaterialTextView saveText;

  @NonNull
  public final MaterialTextView shareText;

  private DialogMediaMenuBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView copyText, @NonNull View divider1, @NonNull MaterialTextView saveText,
      @NonNull MaterialTextView shareText) {
    this.rootView = rootView;
    this.copyText = copyText;
    this.divider1 = divider1;
    this.saveText = saveText;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMediaMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMediaMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment; parent only contributes layout parameters, and addView
    // below attaches when asked, requiring a non-null parent then.
    View root = inflater.inflate(R.layout.dialog_media_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMediaMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookups go copyText, divider1, saveText, shareText. If only shareText were missing, the
    // first three would succeed and the message would name shareText.
    missingId: {
      id = R.id.copyText;
      MaterialTextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.saveText;
      MaterialTextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      id = R.id.shareText;
      MaterialTextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayoutCompat.
      return new DialogMediaMenuBinding((LinearLayoutCompat) rootView, copyText, divider1, saveText,
          shareText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
