/*
 * Binds the dialog_ban layout: a LinearLayoutCompat root with two TextInputEditText children.
 * inflate builds the view and calls bind, which finds both children in order or throws, naming the
 * first one missing.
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

import ru.elbevik.app.torravo.R;

public final class DialogBanBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This field holds the view only; the binding neither reads nor checks its text.
   */
  @NonNull
  public final TextInputEditText daysCount;

  @NonNull
  public final TextInputEditText reason;

  private DialogBanBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText daysCount, @NonNull TextInputEditText reason) {
    this.rootView = rootView;
    this.daysCount = daysCount;
    this.reason = reason;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only shapes layout parameters. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.dialog_ban, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    // daysCount is searched first, then reason. If daysCount is missing, id stays R.id.daysCount
    // and reason is never looked up.
    missingId: {
      id = R.id.daysCount;
      TextInputEditText daysCount = ViewBindings.findChildViewById(rootView, id);
      if (daysCount == null) {
        break missingId;
      }

      id = R.id.reason;
      TextInputEditText reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; any other type throws ClassCastException.
      return new DialogBanBinding((LinearLayoutCompat) rootView, daysCount, reason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
