/*
 * Binds the dialog_fragment_media_picker layout, whose CoordinatorLayout root holds a
 * RecyclerView, a header and a card view. inflate creates the tree and calls bind. bind finds each
 * child and wraps the header in its own nested binding. It then returns a binding with every field
 * set, or throws naming the first ID it could not resolve.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import ru.elbevik.app.torravo.R;

public final class DialogFragmentMediaPickerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds a nested binding rather than a plain view, so header children are reached as
   * mediaPickerHeader's fields.
   */
  @NonNull
  public final ListitemMediaPickerHeaderBinding mediaPickerHeader;

  @NonNull
  public final MaterialCardView shadowCardView;

  private DialogFragmentMediaPickerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull ListitemMediaPickerHeaderBinding mediaPickerHeader,
      @NonNull MaterialCardView shadowCardView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.mediaPickerHeader = mediaPickerHeader;
    this.shadowCardView = shadowCardView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMediaPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMediaPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_media_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMediaPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The RecyclerView is looked up under the platform's android.R.id.list ID, not an
      // app-defined one. A layout change must keep that ID on the list, or binding stops at this
      // step.
      id = android.R.id.list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.mediaPickerHeader;
      View mediaPickerHeader = ViewBindings.findChildViewById(rootView, id);
      if (mediaPickerHeader == null) {
        break missingId;
      }
      // The nested bind runs before shadowCardView is checked, and nothing here catches what it
      // throws. A failure inside the header's own lookups therefore surfaces from this call, not
      // from the error path below.
      ListitemMediaPickerHeaderBinding binding_mediaPickerHeader = ListitemMediaPickerHeaderBinding.bind(mediaPickerHeader);

      id = R.id.shadowCardView;
      MaterialCardView shadowCardView = ViewBindings.findChildViewById(rootView, id);
      if (shadowCardView == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a CoordinatorLayout.
      return new DialogFragmentMediaPickerBinding((CoordinatorLayout) rootView, recyclerView,
          binding_mediaPickerHeader, shadowCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
