/*
 * Wraps a list footer row, inflated from listitem_footer, with a ProgressBar and a text view
 * inside a ConstraintLayout root. inflate passes the new root to bind. bind requires both children
 * and either returns them in a holder or throws a NullPointerException naming the first missing
 * id.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialTextView textView;

  /**
   * Private, so instances exist only after bind has found both children.
   */
  private ListitemFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes give no layout params until the row is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. When attachToParent is true, the addView below
    // adds the view and requires parent to be non-null.
    View root = inflater.inflate(R.layout.listitem_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFooterBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; id names the first one missing.
    int id;
    missingId: {
      id = R.id.progressBar;
      // progressBar is looked up first, so if both children are absent the message names
      // progressBar.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textView;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes after both lookups. A root of another type fails here
      // with ClassCastException, not with the missing-view message.
      return new ListitemFooterBinding((ConstraintLayout) rootView, progressBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
