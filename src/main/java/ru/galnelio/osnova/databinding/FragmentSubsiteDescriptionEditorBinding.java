/*
 * Binds the five required views of the fragment_subsite_description_editor layout to typed fields,
 * with a ConstraintLayout as root. inflate inflates the layout and optionally attaches it. bind
 * then looks up appbar, text, textDivider, textLength and toolbar in that order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.galnelio.osnova.view.widget.OsnovaEditText;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentSubsiteDescriptionEditorBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to ConstraintLayout for this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final OsnovaEditText text;

  @NonNull
  public final View textDivider;

  @NonNull
  public final TextView textLength;

  @NonNull
  public final OsnovaToolbar toolbar;

  private FragmentSubsiteDescriptionEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull OsnovaEditText text, @NonNull View textDivider,
      @NonNull TextView textLength, @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.text = text;
    this.textDivider = textDivider;
    this.textLength = textLength;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubsiteDescriptionEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubsiteDescriptionEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attachment happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_subsite_description_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubsiteDescriptionEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Any failed lookup breaks here with id set to that view's id. Example: a missing textLength
    // leaves id at R.id.textLength after appbar, text and textDivider were found, and toolbar is
    // never looked up.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.text;
      OsnovaEditText text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textDivider;
      View textDivider = ViewBindings.findChildViewById(rootView, id);
      if (textDivider == null) {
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

      // The cast runs only after all five lookups succeed, so a root that has every child but is
      // not a ConstraintLayout throws ClassCastException here.
      return new FragmentSubsiteDescriptionEditorBinding((ConstraintLayout) rootView, appbar, text,
          textDivider, textLength, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
