/*
 * Declares the inject method that Hilt_GalleryActivity.inject() calls on the cast result of k().
 */
package ru.galnelio.osnova.view.activity;

public interface GalleryActivity_GeneratedInjector {
  void inject(GalleryActivity galleryActivity);
}
