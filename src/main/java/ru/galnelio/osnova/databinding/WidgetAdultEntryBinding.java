/*
 * Inflates widget_adult_entry and binds its LinearLayout root to five required children: a
 * MaterialTextView, three MaterialButtons and a nested LinearLayout. bind searches for them in a
 * fixed order and stops at the first one missing, throwing an exception that names its id, so a
 * binding is only built when all five are present. Both inflate overloads end in bind. Every field
 * is final, so a holder keeps the views found at bind time.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import ru.elbevik.app.torravo.R;

public final class WidgetAdultEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView adultWarningSummary;

  @NonNull
  public final MaterialButton ageConfirmButton;

  @NonNull
  public final MaterialButton alwaysShowAdultEntry;

  @NonNull
  public final LinearLayout showAdultContentLayout;

  @NonNull
  public final MaterialButton showAdultEntry;

  /**
   * Parameters follow the order in which bind looks the children up, which is alphabetical by id
   * name.
   */
  private WidgetAdultEntryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView adultWarningSummary, @NonNull MaterialButton ageConfirmButton,
      @NonNull MaterialButton alwaysShowAdultEntry,
      @NonNull LinearLayout showAdultContentLayout, @NonNull MaterialButton showAdultEntry) {
    this.rootView = rootView;
    this.adultWarningSummary = adultWarningSummary;
    this.ageConfirmButton = ageConfirmButton;
    this.alwaysShowAdultEntry = alwaysShowAdultEntry;
    this.showAdultContentLayout = showAdultContentLayout;
    this.showAdultEntry = showAdultEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAdultEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAdultEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done afterwards and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_adult_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAdultEntryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      MaterialTextView adultWarningSummary = ViewBindings.findChildViewById(rootView,
          R.id.adultWarningSummary);
      if (adultWarningSummary == null) {
        id = R.id.adultWarningSummary;
        break missingId;
      }
      MaterialButton ageConfirmButton = ViewBindings.findChildViewById(rootView,
          R.id.ageConfirmButton);
      if (ageConfirmButton == null) {
        id = R.id.ageConfirmButton;
        break missingId;
      }
      MaterialButton alwaysShowAdultEntry = ViewBindings.findChildViewById(rootView,
          R.id.alwaysShowAdultEntry);
      if (alwaysShowAdultEntry == null) {
        id = R.id.alwaysShowAdultEntry;
        break missingId;
      }
      // showAdultContentLayout is found by id below the root like the buttons rather than taken
      // from the root, so it is a separate nested container.
      LinearLayout showAdultContentLayout = ViewBindings.findChildViewById(rootView,
          R.id.showAdultContentLayout);
      if (showAdultContentLayout == null) {
        id = R.id.showAdultContentLayout;
        break missingId;
      }
      MaterialButton showAdultEntry = ViewBindings.findChildViewById(rootView,
          R.id.showAdultEntry);
      if (showAdultEntry == null) {
        id = R.id.showAdultEntry;
        break missingId;
      }
      // The cast of the root to LinearLayout runs only after all five lookups succeed.
      return new WidgetAdultEntryBinding((LinearLayout) rootView, adultWarningSummary,
          ageConfirmButton, alwaysShowAdultEntry, showAdultContentLayout, showAdultEntry);
    }
    // For example, if only ageConfirmButton and showAdultEntry are absent, ageConfirmButton is
    // reported because it is checked first. The message carries its full
    // package:id/ageConfirmButton name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
