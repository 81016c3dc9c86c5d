/*
 * Injection entry point that Hilt_VideoView uses to inject a VideoView.
 */
package ru.galnelio.osnova.view.widget.media;

public interface VideoView_GeneratedInjector {
  void injectVideoView(VideoView videoView);
}
