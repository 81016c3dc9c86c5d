/*
 * Binds the editor menu bar, a ConstraintLayout holding a left and a right LinearLayoutCompat
 * group. inflate builds the layout and passes its root to bind. bind finds the left side, then the
 * right side, by id and throws a NullPointerException naming the first one missing. Nothing here
 * adds items to the two groups; the binding only holds the references.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetEditorMenuViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat editorLeftSide;

  @NonNull
  public final LinearLayoutCompat editorRightSide;

  private WidgetEditorMenuViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat editorLeftSide, @NonNull LinearLayoutCompat editorRightSide) {
    this.rootView = rootView;
    this.editorLeftSide = editorLeftSide;
    this.editorRightSide = editorRightSide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEditorMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEditorMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching is done by hand so bind gets the
    // bar's own root and not the parent.
    View root = inflater.inflate(R.layout.widget_editor_menu_view, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEditorMenuViewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If only editorRightSide is missing, the left lookup passes, id moves on to the right
      // side's id, that lookup returns null, and the message names the editorRightSide resource.
      id = R.id.editorLeftSide;
      LinearLayoutCompat editorLeftSide = ViewBindings.findChildViewById(rootView, id);
      if (editorLeftSide == null) {
        break missingId;
      }

      id = R.id.editorRightSide;
      LinearLayoutCompat editorRightSide = ViewBindings.findChildViewById(rootView, id);
      if (editorRightSide == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when both
      // sides were found.
      return new WidgetEditorMenuViewBinding((ConstraintLayout) rootView, editorLeftSide,
          editorRightSide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
