/*
 * Binds the activity_player_web layout, a FrameLayout root with a required ProgressBar and
 * VideoWebPlayer. inflate builds the tree, and bind finds progressBar first and then webPlayer.
 * The first view found absent stops the search and is named in a NullPointerException.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.galnelio.osnova.view.widget.VideoWebPlayer;
import ru.elbevik.app.torravo.R;

public final class ActivityPlayerWebBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ProgressBar progressBar;

  public final VideoWebPlayer webPlayer;

  private ActivityPlayerWebBinding(FrameLayout rootView,
      ProgressBar progressBar, VideoWebPlayer webPlayer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webPlayer = webPlayer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityPlayerWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPlayerWebBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned; the optional addView attaches it and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_player_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPlayerWebBinding bind(View rootView) {
    int id;
    // Assigning id before each lookup lets the code after this block report whichever view was
    // missing.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webPlayer;
      VideoWebPlayer webPlayer = ViewBindings.findChildViewById(rootView, id);
      if (webPlayer == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a root of any other type throws ClassCastException.
      return new ActivityPlayerWebBinding((FrameLayout) rootView, progressBar, webPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
