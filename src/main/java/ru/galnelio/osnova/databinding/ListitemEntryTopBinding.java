/*
 * Wraps the listitem_entry_top layout, a ConstraintLayout root holding an EntryTopView header and
 * an OsnovaTextView title. The inflate overloads load the layout and pass the root to bind. bind
 * requires both children by ID and throws, naming the first missing one; it can also be called on
 * a view inflated elsewhere.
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

import ru.galnelio.osnova.view.widget.EntryTopView;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class ListitemEntryTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final EntryTopView header;

  @NonNull
  public final OsnovaTextView titleText;

  private ListitemEntryTopBinding(@NonNull ConstraintLayout root, @NonNull EntryTopView header,
      @NonNull OsnovaTextView titleText) {
    this.root = root;
    this.header = header;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEntryTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the root is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEntryTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView because the inflater would otherwise return parent; with
    // attachToParent true a null parent fails there.
    View root = inflater.inflate(R.layout.listitem_entry_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEntryTopBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // header is checked before titleText, and id keeps the one that failed, so the message names
    // whichever lookup returned null first.
    missingId: {
      id = R.id.header;
      EntryTopView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.titleText;
      OsnovaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new ListitemEntryTopBinding((ConstraintLayout) rootView, header, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
