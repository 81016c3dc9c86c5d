/*
 * Binds the listitem_discovery_title layout, a lone MaterialTextView, so the textView field and
 * getRoot both give that view. bind only rejects null and casts the root; there are no children to
 * look up and no missing-id path.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemDiscoveryTitleBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView textView;

  private ListitemDiscoveryTitleBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDiscoveryTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDiscoveryTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is manual so the returned view is the text view root. Passing attachToParent true
    // with no parent throws NullPointerException.
    View root = inflater.inflate(R.layout.listitem_discovery_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDiscoveryTitleBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast and yield a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MaterialTextView textView = (MaterialTextView) rootView;

    return new ListitemDiscoveryTitleBinding((MaterialTextView) rootView, textView);
  }
}
