/*
 * Binds the fragment_account_management_email layout, a ConstraintLayout with an app bar, the
 * app's toolbar and edit text, a divider view and an error text. inflate builds the tree and
 * passes it to bind. bind resolves five children in order and builds the binding only when all are
 * present. The first absent one produces a NullPointerException naming its resource, so every
 * public field of a returned binding is non-null.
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

public final class FragmentAccountManagementEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * The app's own OsnovaEditText type, found under an ID from another library's R class rather
   * than this app's own.
   */
  @NonNull
  public final OsnovaEditText editText;

  @NonNull
  public final View textDivider;

  @NonNull
  public final TextView textError;

  @NonNull
  public final OsnovaToolbar toolbar;

  private FragmentAccountManagementEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull OsnovaEditText editText,
      @NonNull View textDivider, @NonNull TextView textError, @NonNull OsnovaToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.editText = editText;
    this.textDivider = textDivider;
    this.textError = textError;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountManagementEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountManagementEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters at this point. Actual attachment is done by
    // addView below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_account_management_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountManagementEmailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookup order is appbar, editText, textDivider, textError, toolbar. For example, if textError
    // and toolbar are both absent, id holds R.id.textError at the break and the message names it.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The edit text is found under com.facebook.core.R.id.text, not an app-defined ID. The
      // layout must give the field that same ID, and the message on failure shows that resource's
      // name.
      id = com.facebook.core.R.id.text;
      OsnovaEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.textDivider;
      View textDivider = ViewBindings.findChildViewById(rootView, id);
      if (textDivider == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Built only after all five lookups succeed. The cast requires the layout's root to be a
      // ConstraintLayout.
      return new FragmentAccountManagementEmailBinding((ConstraintLayout) rootView, appbar,
          editText, textDivider, textError, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
