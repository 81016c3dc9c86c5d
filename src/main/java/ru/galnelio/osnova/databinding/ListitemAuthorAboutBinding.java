/*
 * Binds a list item whose layout is a single AuthorBlockView with no child views exposed, so bind
 * only checks the root and casts it.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import ru.galnelio.osnova.view.widget.blocks.AuthorBlockView;
import ru.elbevik.app.torravo.R;

public final class ListitemAuthorAboutBinding implements ViewBinding {
  @NonNull
  private final AuthorBlockView rootView;

  private ListitemAuthorAboutBinding(@NonNull AuthorBlockView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AuthorBlockView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemAuthorAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemAuthorAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.listitem_author_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemAuthorAboutBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for child lookups, since this layout exposes no children.
    // It throws with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not an AuthorBlockView.
    return new ListitemAuthorAboutBinding((AuthorBlockView) rootView);
  }
}
