/*
 * Holds typed references to the create-post card and the info text view of the
 * listitem_create_post layout, whose root is a LinearLayoutCompat. Both inflate overloads end in
 * bind, the only path to the private constructor, and bind checks that each child exists before
 * building the holder.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class ListitemCreatePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCardView createPostCardView;

  @NonNull
  public final MaterialTextView infoTv;

  private ListitemCreatePostBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCardView createPostCardView, @NonNull MaterialTextView infoTv) {
    this.rootView = rootView;
    this.createPostCardView = createPostCardView;
    this.infoTv = infoTv;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemCreatePostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemCreatePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, is returned. A null
    // parent together with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.listitem_create_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemCreatePostBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.createPostCardView;
      MaterialCardView createPostCardView = ViewBindings.findChildViewById(rootView, id);
      if (createPostCardView == null) {
        break missingId;
      }

      id = R.id.infoTv;
      MaterialTextView infoTv = ViewBindings.findChildViewById(rootView, id);
      if (infoTv == null) {
        break missingId;
      }

      // The holder is built only after both lookups succeed. A root that is not a
      // LinearLayoutCompat throws ClassCastException here.
      return new ListitemCreatePostBinding((LinearLayoutCompat) rootView, createPostCardView,
          infoTv);
    }
    // If createPostCardView is absent, infoTv is never looked up, so the message names only the
    // first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
