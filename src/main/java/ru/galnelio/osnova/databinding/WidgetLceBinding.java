/*
 * Gives typed access to a loading, empty and error scaffold held in a ConstraintLayout: a header,
 * a loading container, centered empty and error views, and an error area with a top strip holding
 * a title and a summary. inflate builds the view tree and optionally adds it to a parent; bind
 * then resolves all eight children by id and either returns a holder with every field non-null or
 * throws on the first absent one. Which of these views is shown at a time is left to callers,
 * since the holder only stores references.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.LCECenterEmptyView;
import ru.galnelio.osnova.view.LCECenterErrorView;
import ru.elbevik.app.torravo.R;

public final class WidgetLceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LCECenterEmptyView emptyCenterLayout;

  @NonNull
  public final LCECenterErrorView errorCenterLayout;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final LinearLayoutCompat errorTopLayout;

  @NonNull
  public final MaterialTextView errorTopSummaryTextView;

  @NonNull
  public final MaterialTextView errorTopTitleTextView;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final FrameLayout loadingLayout;

  private WidgetLceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LCECenterEmptyView emptyCenterLayout,
      @NonNull LCECenterErrorView errorCenterLayout, @NonNull ConstraintLayout errorLayout,
      @NonNull LinearLayoutCompat errorTopLayout, @NonNull MaterialTextView errorTopSummaryTextView,
      @NonNull MaterialTextView errorTopTitleTextView, @NonNull FrameLayout header,
      @NonNull FrameLayout loadingLayout) {
    this.rootView = rootView;
    this.emptyCenterLayout = emptyCenterLayout;
    this.errorCenterLayout = errorCenterLayout;
    this.errorLayout = errorLayout;
    this.errorTopLayout = errorTopLayout;
    this.errorTopSummaryTextView = errorTopSummaryTextView;
    this.errorTopTitleTextView = errorTopTitleTextView;
    this.header = header;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout parameters from the parent;
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_lce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and each writes id first, so a break reports only the first
    // missing view even if later ones are also absent; for example, with errorLayout and header
    // both missing, the message names errorLayout.
    missingId: {
      id = R.id.emptyCenterLayout;
      LCECenterEmptyView emptyCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyCenterLayout == null) {
        break missingId;
      }

      id = R.id.errorCenterLayout;
      LCECenterErrorView errorCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorCenterLayout == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      ConstraintLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      // The top error strip and its two text views are looked up on their own rather than through
      // errorLayout, so each must carry its own id in the layout even when nested inside another
      // child.
      id = R.id.errorTopLayout;
      LinearLayoutCompat errorTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorTopLayout == null) {
        break missingId;
      }

      id = R.id.errorTopSummaryTextView;
      MaterialTextView errorTopSummaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTopSummaryTextView == null) {
        break missingId;
      }

      id = R.id.errorTopTitleTextView;
      MaterialTextView errorTopTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTopTitleTextView == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another type throws
      // ClassCastException after all eight lookups have succeeded.
      return new WidgetLceBinding((ConstraintLayout) rootView, emptyCenterLayout, errorCenterLayout,
          errorLayout, errorTopLayout, errorTopSummaryTextView, errorTopTitleTextView, header,
          loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
