/*
 * Wraps the widget_entry_complete layout, whose only required child is penIcon, in a typed holder.
 * The inflate overloads inflate the layout and delegate to bind. bind looks up penIcon, casts the
 * root to ConstraintLayout and throws a NullPointerException naming the id when the icon is
 * absent.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetEntryCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView penIcon;

  private WidgetEntryCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView penIcon) {
    this.rootView = rootView;
    this.penIcon = penIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEntryCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEntryCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, so bind
    // gets the inflated root and not the parent.
    View root = inflater.inflate(R.layout.widget_entry_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEntryCompleteBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.penIcon;
      AppCompatImageView penIcon = ViewBindings.findChildViewById(rootView, id);
      if (penIcon == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout.
      return new WidgetEntryCompleteBinding((ConstraintLayout) rootView, penIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
