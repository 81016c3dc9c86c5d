/*
 * Binds one entry layout made of plain View placeholders: an avatar, author, subsite and time,
 * plus seven line views. Each of them becomes a non-null field. Callers either inflate the layout,
 * which delegates to bind, or pass an existing root to bind directly. bind finds every child
 * before the constructor runs, so a built instance never holds a null field. The root must be a
 * ConstraintLayout or the final cast fails.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.elbevik.app.torravo.R;

public final class WidgetMockEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All eleven child fields are typed only as View, so callers need a cast for any widget-specific
   * method.
   */
  @NonNull
  public final View author;

  @NonNull
  public final View avatar;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final View line6;

  @NonNull
  public final View line7;

  @NonNull
  public final View subsite;

  @NonNull
  public final View time;

  /**
   * Private, so instances come only from bind, which has already null-checked each argument.
   */
  private WidgetMockEntryBinding(@NonNull ConstraintLayout rootView, @NonNull View author,
      @NonNull View avatar, @NonNull View line1, @NonNull View line2, @NonNull View line3,
      @NonNull View line4, @NonNull View line5, @NonNull View line6, @NonNull View line7,
      @NonNull View subsite, @NonNull View time) {
    this.rootView = rootView;
    this.author = author;
    this.avatar = avatar;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.line6 = line6;
    this.line7 = line7;
    this.subsite = subsite;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMockEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the result is detached, and with no parent the root
    // gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMockEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the new root. Attaching is left to addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_mock_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMockEntryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.author;
      View author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // line1, line3 and time are resolved through com.facebook.core.R instead of the app's R.
      // Each lookup still succeeds only if that integer matches an ID inside the inflated layout.
      id = com.facebook.core.R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.line6;
      View line6 = ViewBindings.findChildViewById(rootView, id);
      if (line6 == null) {
        break missingId;
      }

      id = R.id.line7;
      View line7 = ViewBindings.findChildViewById(rootView, id);
      if (line7 == null) {
        break missingId;
      }

      id = R.id.subsite;
      View subsite = ViewBindings.findChildViewById(rootView, id);
      if (subsite == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.time;
      View time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root is cast only after every lookup, so a root of the wrong type throws
      // ClassCastException only when all eleven children were found.
      return new WidgetMockEntryBinding((ConstraintLayout) rootView, author, avatar, line1, line2,
          line3, line4, line5, line6, line7, subsite, time);
    }
    // id still holds the value set just before the failed lookup. For example, if author and
    // avatar are found but line1 is not, the message names line1's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
