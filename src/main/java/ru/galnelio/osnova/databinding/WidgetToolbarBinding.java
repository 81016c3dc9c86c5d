/*
 * Binds the widget_toolbar layout: a ConstraintLayout root holding a navigation icon and its
 * frame, two titles with their layouts and dot indicators, a menu container, a divider and a frame
 * layout named customViewLayout. Callers get a binding from inflate, which inflates the layout and
 * passes it to bind, or they call bind directly on a tree they already hold. bind resolves twelve
 * child ids in a fixed order and builds the binding only when all of them are present. Otherwise
 * it throws with the name of the first missing id. Fields are final and point into that one view
 * tree.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout customViewLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final View dotIndicator1;

  @NonNull
  public final View dotIndicator2;

  @NonNull
  public final LinearLayoutCompat menuLayout;

  @NonNull
  public final AppCompatImageView navigationIcon;

  @NonNull
  public final FrameLayout navigationIconLayout;

  @NonNull
  public final MaterialTextView title1;

  @NonNull
  public final MaterialTextView title2;

  /**
   * Filled from the id titleLLayout2, not from an id that matches the field name.
   */
  @NonNull
  public final ConstraintLayout titleLayout2;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ConstraintLayout titleLayout1;

  /**
   * Private; the argument order follows the lookup order in bind, with the root first.
   */
  private WidgetToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout customViewLayout, @NonNull View divider, @NonNull View dotIndicator1,
      @NonNull View dotIndicator2, @NonNull LinearLayoutCompat menuLayout,
      @NonNull AppCompatImageView navigationIcon, @NonNull FrameLayout navigationIconLayout,
      @NonNull MaterialTextView title1, @NonNull MaterialTextView title2,
      @NonNull ConstraintLayout titleLayout2, @NonNull ConstraintLayout titleLayout,
      @NonNull ConstraintLayout titleLayout1) {
    this.rootLayout = rootView;
    this.customViewLayout = customViewLayout;
    this.divider = divider;
    this.dotIndicator1 = dotIndicator1;
    this.dotIndicator2 = dotIndicator2;
    this.menuLayout = menuLayout;
    this.navigationIcon = navigationIcon;
    this.navigationIconLayout = navigationIconLayout;
    this.title1 = title1;
    this.title2 = title2;
    this.titleLayout2 = titleLayout2;
    this.titleLayout = titleLayout;
    this.titleLayout1 = titleLayout1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the layout params declared on the root are not resolved against
   * any container.
   */
  @NonNull
  public static WidgetToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params while inflating; it must be non-null when attachToParent is
   * true, since addView is then called on it.
   */
  @NonNull
  public static WidgetToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before searching so that, on a break, id still names the view that
    // was not found. Example: a layout that has everything up to navigationIcon but no
    // navigationIconLayout breaks with id equal to R.id.navigationIconLayout, and title1 onward
    // are never searched.
    missingId: {
      id = R.id.customViewLayout;
      FrameLayout customViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (customViewLayout == null) {
        break missingId;
      }

      // findChildViewById searches the descendants of rootView for the id. The result is assigned
      // to the declared type, so a view of another class under this id fails with
      // ClassCastException rather than coming back null.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dotIndicator1;
      View dotIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator1 == null) {
        break missingId;
      }

      id = R.id.dotIndicator2;
      View dotIndicator2 = ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator2 == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayoutCompat menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.navigationIcon;
      AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.navigationIconLayout;
      FrameLayout navigationIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationIconLayout == null) {
        break missingId;
      }

      id = R.id.title1;
      MaterialTextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      MaterialTextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.titleLLayout2;
      ConstraintLayout titleLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout2 == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleLayout1;
      ConstraintLayout titleLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout1 == null) {
        break missingId;
      }

      return new WidgetToolbarBinding((ConstraintLayout) rootView, customViewLayout, divider,
          dotIndicator1, dotIndicator2, menuLayout, navigationIcon, navigationIconLayout, title1,
          title2, titleLayout2, titleLayout, titleLayout1);
    }
    // Only reached through a break; the resource name of the failing id is put into the message so
    // the absent view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
