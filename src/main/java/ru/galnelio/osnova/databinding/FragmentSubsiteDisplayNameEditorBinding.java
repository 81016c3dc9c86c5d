/*
 * Gives typed access to the views of the subsite display-name editor layout: an app bar, a
 * toolbar, an editable text field, a divider and two text views. Both inflate overloads build the
 * layout and pass its root to bind. bind finds every required child by ID and either returns a
 * fully populated instance or throws, so callers never see a half-filled binding. bind can also be
 * called on a view inflated elsewhere, provided its root is a ConstraintLayout.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentSubsiteDisplayNameEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Its ID is read from a library R class rather than the app's R, so the layout must tag this
   * field with that library's text ID for bind to find it.
   */
  @NonNull
  public final AppCompatEditText text;

  @NonNull
  public final View textDivider;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final TextView textLength;

  @NonNull
  public final OsnovaToolbar toolbar;

  private FragmentSubsiteDisplayNameEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull AppCompatEditText text, @NonNull View textDivider,
      @NonNull TextView textInfo, @NonNull TextView textLength, @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.text = text;
    this.textDivider = textDivider;
    this.textInfo = textInfo;
    this.textLength = textLength;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubsiteDisplayNameEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubsiteDisplayNameEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach but still receives the parent, so layout parameters are
    // generated from it, and attaching is then done by hand below. Passing attachToParent as true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_subsite_display_name_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubsiteDisplayNameEditorBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a break out of the labelled block reports the first missing
    // view in lookup order.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = com.facebook.core.R.id.text;
      AppCompatEditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textDivider;
      View textDivider = ViewBindings.findChildViewById(rootView, id);
      if (textDivider == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.textLength;
      TextView textLength = ViewBindings.findChildViewById(rootView, id);
      if (textLength == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSubsiteDisplayNameEditorBinding((ConstraintLayout) rootView, appBar, text,
          textDivider, textInfo, textLength, toolbar);
    }
    // getResourceName turns the integer ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
