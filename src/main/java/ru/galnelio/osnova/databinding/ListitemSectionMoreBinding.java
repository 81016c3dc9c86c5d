/*
 * Binds the listitem_section_more layout: a FrameLayout root containing a MaterialCardView, an
 * image view and a text view. inflate builds the tree and defers to bind. bind checks the three
 * ids in order, then either constructs the object or throws, naming the first id not found.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

/**
 * Fields are set once by the private constructor, which only bind calls after all three lookups
 * succeed.
 */
public final class ListitemSectionMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final MaterialTextView textView;

  private ListitemSectionMoreBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull AppCompatImageView imageView,
      @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemSectionMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are derived for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemSectionMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. Attaching is done by hand below when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_section_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout; cardView is found by id like the others rather than being the
   * root.
   */
  @NonNull
  public static ListitemSectionMoreBinding bind(@NonNull View rootView) {
    // Look up every required child view; the first missing one is reported by its resource name.
    int id;
    // id holds the last attempted lookup. If cardView is missing, it is reported even when
    // imageView and textView are also absent.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ListitemSectionMoreBinding((FrameLayout) rootView, cardView, imageView, textView);
    }
    // Looks up the full resource name of the failed id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
