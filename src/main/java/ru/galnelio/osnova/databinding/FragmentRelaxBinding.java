/*
 * Gives a fragment typed access to an app bar, a toolbar and a WebView from
 * R.layout.fragment_relax. inflate inflates the layout and defers to bind, which finds the three
 * views in the order appbar, toolbar, webView. It builds the binding only when all three exist and
 * otherwise throws, naming the missing ID.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar;
import ru.elbevik.app.torravo.R;

public final class FragmentRelaxBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final @NonNull AppBarLayout appBar;

  public final @NonNull OsnovaToolbar toolbar;

  public final @NonNull WebView webView;

  private FragmentRelaxBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull OsnovaToolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRelaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRelaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching the root; the addView call below does that
    // instead, and only when asked.
    View root = inflater.inflate(R.layout.fragment_relax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRelaxBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, so leaving the block by break carries the ID that
    // failed. When both toolbar and webView are absent, the error names toolbar because it is
    // checked first.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OsnovaToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type raises
      // ClassCastException here instead of the missing-view exception.
      return new FragmentRelaxBinding((ConstraintLayout) rootView, appBar, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
