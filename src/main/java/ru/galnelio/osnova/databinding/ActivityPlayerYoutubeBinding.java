/*
 * Binds the activity_player_youtube layout, a FrameLayout root whose one required child is a
 * YouTubePlayerView from the YouTube Android Player API. bind returns the binding if that child
 * exists and otherwise throws a NullPointerException naming its ID.
 */
package ru.galnelio.osnova.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.youtube.player.YouTubePlayerView;

import ru.elbevik.app.torravo.R;

public final class ActivityPlayerYoutubeBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final YouTubePlayerView youtubePlayer;

  private ActivityPlayerYoutubeBinding(FrameLayout rootView,
      YouTubePlayerView youtubePlayer) {
    this.rootView = rootView;
    this.youtubePlayer = youtubePlayer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityPlayerYoutubeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityPlayerYoutubeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root by hand makes both inflate overloads
    // pass the inflated root, never the parent, to bind.
    View root = inflater.inflate(R.layout.activity_player_youtube, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityPlayerYoutubeBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.youtubePlayer;
      YouTubePlayerView youtubePlayer = ViewBindings.findChildViewById(rootView, id);
      if (youtubePlayer == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ActivityPlayerYoutubeBinding((FrameLayout) rootView, youtubePlayer);
    }
    // Only youtubePlayer can be missing, so this always names R.id.youtubePlayer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
