/*
 * Binds the widget_block_number layout, a LinearLayoutCompat root with a MaterialTextView for the
 * number and an OsnovaTextView for the title. inflate creates the tree and hands its root to bind.
 * bind looks up numberText, then titleText, and builds the binding only when both are found.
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

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final MaterialTextView numberText;

  @NonNull
  public final OsnovaTextView titleText;

  private WidgetBlockNumberBinding(@NonNull LinearLayoutCompat root,
      @NonNull MaterialTextView numberText, @NonNull OsnovaTextView titleText) {
    this.root = root;
    this.numberText = numberText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static WidgetBlockNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params to the root without attaching it; attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.widget_block_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockNumberBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if numberText is present but titleText is not, the break
    // leaves id as R.id.titleText and the message names that view.
    missingId: {
      id = R.id.numberText;
      MaterialTextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.titleText;
      OsnovaTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a wrong root class throws ClassCastException only
      // once the children have been found.
      LinearLayoutCompat rootView_ = (LinearLayoutCompat) rootView;

      return new WidgetBlockNumberBinding(rootView_, numberText, titleText);
    }
    // getResourceName yields the package:type/entry form used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
