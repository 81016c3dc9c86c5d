/*
 * Holds typed references to the views of the widget_block_yamusic layout. Its root is a
 * ConstraintLayout holding a guideline, a loadingLayout ConstraintLayout, a loadingText
 * MaterialTextView and a ScrollableWebView. inflate creates the tree and hands the root to bind.
 * bind resolves the four children by id in that order and builds the binding only when all four
 * are found; otherwise it throws, naming the first id that was missing.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import ru.galnelio.osnova.view.widget.ScrollableWebView;
import ru.elbevik.app.torravo.R;

public final class WidgetBlockYamusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout loadingLayout;

  @NonNull
  public final MaterialTextView loadingText;

  @NonNull
  public final ScrollableWebView webView;

  /**
   * Private; reached only from bind once all four lookups are non-null.
   */
  private WidgetBlockYamusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ConstraintLayout loadingLayout,
      @NonNull MaterialTextView loadingText, @NonNull ScrollableWebView webView) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.loadingLayout = loadingLayout;
    this.loadingText = loadingText;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBlockYamusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBlockYamusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, while a non-null parent still decides
    // the type of its layout params; attaching happens by hand below.
    View root = inflater.inflate(R.layout.widget_block_yamusic, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBlockYamusicBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that a break leaves it naming the failed one. For
    // example, if loadingText is absent, id is R.id.loadingText at the break and webView is never
    // searched.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      ConstraintLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingText;
      MaterialTextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.webView;
      ScrollableWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root cast is reached only after all children are found; a non-ConstraintLayout root
      // then throws ClassCastException.
      return new WidgetBlockYamusicBinding((ConstraintLayout) rootView, guideline, loadingLayout,
          loadingText, webView);
    }
    // Resolves the id to its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
