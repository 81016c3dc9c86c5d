/*
 * Wraps the listitem_discovery_section_header layout, whose only view is a MaterialTextView at the
 * root. inflate creates it and passes it to bind, which rejects null and casts the root, so
 * headerText and getRoot return the same text view.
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

public final class ListitemDiscoverySectionHeaderBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView headerText;

  private ListitemDiscoverySectionHeaderBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemDiscoverySectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemDiscoverySectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation so this returns the text view itself. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.listitem_discovery_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemDiscoverySectionHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than MaterialTextView throws ClassCastException here, and a null
    // root was already rejected above.
    MaterialTextView headerText = (MaterialTextView) rootView;

    return new ListitemDiscoverySectionHeaderBinding((MaterialTextView) rootView, headerText);
  }
}
