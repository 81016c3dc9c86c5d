/*
 * Binds a text editor menu item: a FrameLayout root holding one text view. bind finds
 * editorItemText by id and fails with a NullPointerException naming it when it is absent. It then
 * uses the root itself as itemFrame, so getRoot and itemFrame return the same FrameLayout.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetEditorMenuItemTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView editorItemText;

  @NonNull
  public final FrameLayout itemFrame;

  private WidgetEditorMenuItemTextBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView editorItemText, @NonNull FrameLayout itemFrame) {
    this.rootView = rootView;
    this.editorItemText = editorItemText;
    this.itemFrame = itemFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEditorMenuItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEditorMenuItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_editor_menu_item_text, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it. Attaching
    // here rather than in the inflater keeps the item's own root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEditorMenuItemTextBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.editorItemText;
      AppCompatTextView editorItemText = ViewBindings.findChildViewById(rootView, id);
      if (editorItemText == null) {
        break missingId;
      }

      // The frame is the root, not a descendant, so it is cast instead of looked up. A root that
      // is not a FrameLayout throws ClassCastException here, even after the text lookup has
      // passed.
      FrameLayout itemFrame = (FrameLayout) rootView;

      return new WidgetEditorMenuItemTextBinding((FrameLayout) rootView, editorItemText,
          itemFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
