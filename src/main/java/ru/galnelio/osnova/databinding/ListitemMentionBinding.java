/*
 * Binds the views of the listitem_mention layout. inflate builds the view tree, adds it to a
 * parent if asked, and passes the root to bind. bind finds the image and text children by ID and
 * wraps them with the root. Callers then use the two public fields for the children and getRoot
 * for the container.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemMentionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView mentionImage;

  @NonNull
  public final MaterialTextView mentionText;

  private ListitemMentionBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView mentionImage, @NonNull MaterialTextView mentionText) {
    this.rootView = rootView;
    this.mentionImage = mentionImage;
    this.mentionText = mentionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMentionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself, so bind always gets the layout root rather than the
    // parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.listitem_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMentionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block to one shared error path, with id still
    // holding the ID that was not found.
    missingId: {
      id = R.id.mentionImage;
      AppCompatImageView mentionImage = ViewBindings.findChildViewById(rootView, id);
      if (mentionImage == null) {
        break missingId;
      }

      id = R.id.mentionText;
      MaterialTextView mentionText = ViewBindings.findChildViewById(rootView, id);
      if (mentionText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ListitemMentionBinding((LinearLayout) rootView, mentionImage, mentionText);
    }
    // The numeric ID is turned into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
