/*
 * Injection entry point that Hilt_PhotoView uses to inject a PhotoView.
 */
package ru.galnelio.osnova.view.widget.media;

public interface PhotoView_GeneratedInjector {
  void injectPhotoView(PhotoView photoView);
}
