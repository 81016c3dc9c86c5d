/*
 * Inflates span_embed_title_editorial and binds its LinearLayoutCompat root and one required
 * MaterialTextView child. Both inflate overloads end in bind, which finds the child by id and
 * either builds the holder or throws an exception naming the missing id.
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

import com.facebook.core.R;
import com.google.android.material.textview.MaterialTextView;

public final class SpanEmbedTitleEditorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView title;

  private SpanEmbedTitleEditorialBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SpanEmbedTitleEditorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpanEmbedTitleEditorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is qualified with the app's R class because the simple name R in this file
    // refers to com.facebook.core.R, which also supplies the title id used in bind.
    View root = inflater.inflate(ru.elbevik.app.torravo.R.layout.span_embed_title_editorial,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpanEmbedTitleEditorialBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      MaterialTextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      return new SpanEmbedTitleEditorialBinding((LinearLayoutCompat) rootView, title);
    }
    // Reached only when the title lookup fails; getResourceName turns the id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
