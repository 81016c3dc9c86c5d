/*
 * Injection entry point that Hilt_MediaView uses to inject a MediaView.
 */
package ru.galnelio.osnova.view.widget.media;

public interface MediaView_GeneratedInjector {
  void injectMediaView(MediaView mediaView);
}
