/*
 * Inflates the listitem_webview layout and holds typed references to its FrameLayout root and two
 * required children, a plain View and a CustomWebView. Both inflate overloads end in bind, which
 * looks each child up by id in a fixed order. It then either builds the holder or throws an
 * exception naming the first id it could not find.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.CustomWebView;
import ru.elbevik.app.torravo.R;

public final class ListitemWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View fakeview;

  @NonNull
  public final CustomWebView webview;

  private ListitemWebviewBinding(@NonNull FrameLayout rootView, @NonNull View fakeview,
      @NonNull CustomWebView webview) {
    this.rootView = rootView;
    this.fakeview = fakeview;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false lets the inflater give the root the parent's layout
    // params, and attaching happens separately. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemWebviewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      View fakeview = ViewBindings.findChildViewById(rootView, R.id.fakeview);
      if (fakeview == null) {
        id = R.id.fakeview;
        break missingId;
      }
      CustomWebView webview = ViewBindings.findChildViewById(rootView, R.id.webview);
      if (webview == null) {
        id = R.id.webview;
        break missingId;
      }
      return new ListitemWebviewBinding((FrameLayout) rootView, fakeview, webview);
    }
    // Reached only through a break. If both children are missing, fakeview is reported because it
    // is checked first, and the message ends with its full name in package:id/fakeview form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
