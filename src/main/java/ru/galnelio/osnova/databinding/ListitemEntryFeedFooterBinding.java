/*
 * Wraps the listitem_entry_feed_footer layout, a LinearLayoutCompat root holding an
 * EntryCompleteBlockView and an EntryBottomView. The inflate overloads load the layout and pass it
 * to bind. bind looks both children up by ID and throws if either is absent, or casts the root
 * when both are found; it can also be called on a view inflated elsewhere.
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

import ru.galnelio.osnova.view.widget.EntryBottomView;
import ru.galnelio.osnova.view.widget.blocks.EntryCompleteBlockView;
import ru.elbevik.app.torravo.R;

public final class ListitemEntryFeedFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final EntryCompleteBlockView completeBlock;

  /**
   * Found by R.id.footer under the root; unlike ListitemEntryBottomBinding, here the
   * EntryBottomView is a child rather than the root.
   */
  @NonNull
  public final EntryBottomView footer;

  private ListitemEntryFeedFooterBinding(@NonNull LinearLayoutCompat root,
      @NonNull EntryCompleteBlockView completeBlock, @NonNull EntryBottomView footer) {
    this.root = root;
    this.completeBlock = completeBlock;
    this.footer = footer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static ListitemEntryFeedFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemEntryFeedFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it hands back the new root, not parent; addView
    // attaches it on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_entry_feed_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemEntryFeedFooterBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out to the error below.
    int id;
    // completeBlock is checked before footer; a break leaves the failed ID in id, so if both are
    // missing only completeBlock is named.
    missingId: {
      id = R.id.completeBlock;
      EntryCompleteBlockView completeBlock = ViewBindings.findChildViewById(rootView, id);
      if (completeBlock == null) {
        break missingId;
      }

      id = R.id.footer;
      EntryBottomView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException at this cast.
      return new ListitemEntryFeedFooterBinding((LinearLayoutCompat) rootView, completeBlock,
          footer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
