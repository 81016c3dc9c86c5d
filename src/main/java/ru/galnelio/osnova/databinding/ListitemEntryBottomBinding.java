/*
 * Wraps the listitem_entry_bottom layout, whose root is itself an EntryBottomView, so the binding
 * exposes that single view both as getRoot and as the entryBottom field. The inflate overloads
 * load the layout and pass it to bind, which checks for null and casts.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import ru.galnelio.osnova.view.widget.EntryBottomView;
import ru.elbevik.app.torravo.R;

public final class ListitemEntryBottomBinding implements ViewBinding {
  @NonNull
  private final EntryBottomView root;

  /**
   * Refers to the same view as root; bind passes the cast rootView for both.
   */
  @NonNull
  public final EntryBottomView entryBottom;

  private ListitemEntryBottomBinding(@NonNull EntryBottomView root,
      @NonNull EntryBottomView entryBottom) {
    this.root = root;
    this.entryBottom = entryBottom;
  }

  @Override
  @NonNull
  public EntryBottomView getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEntryBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEntryBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the returned view is the layout root rather than the parent;
    // a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.listitem_entry_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEntryBottomBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException with the message rootView; a root of another
    // type fails at the cast below.
    Objects.requireNonNull(rootView, "rootView");
    EntryBottomView view = (EntryBottomView) rootView;

    return new ListitemEntryBottomBinding((EntryBottomView) rootView, view);
  }
}
