/*
 * Wraps the listitem_entry_feed_header layout, a LinearLayoutCompat root holding an EntryTopView
 * header and a repost text view. The inflate overloads load the layout and hand it to bind. bind
 * requires both children by ID and throws, naming the first one missing; otherwise it casts the
 * root and builds the binding.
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

import ru.galnelio.osnova.view.widget.EntryTopView;
import ru.elbevik.app.torravo.R;

public final class ListitemEntryFeedHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final EntryTopView header;

  @NonNull
  public final MaterialTextView repostText;

  private ListitemEntryFeedHeaderBinding(@NonNull LinearLayoutCompat root,
      @NonNull EntryTopView header, @NonNull MaterialTextView repostText) {
    this.root = root;
    this.header = header;
    this.repostText = repostText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEntryFeedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEntryFeedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater call because it would return parent instead of the
    // inflated root; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.listitem_entry_feed_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEntryFeedHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // header is looked up before repostText, and id holds whichever lookup failed, so a missing
    // repostText with a present header reports repostText.
    missingId: {
      id = R.id.header;
      EntryTopView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.repostText;
      MaterialTextView repostText = ViewBindings.findChildViewById(rootView, id);
      if (repostText == null) {
        break missingId;
      }

      // A root of any type other than LinearLayoutCompat fails here with ClassCastException.
      return new ListitemEntryFeedHeaderBinding((LinearLayoutCompat) rootView, header, repostText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
