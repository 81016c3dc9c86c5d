/*
 * Interface that Hilt_GalleryFragment casts its component to in order to inject a GalleryFragment.
 */
package ru.galnelio.osnova.view.fragment;

public interface GalleryFragment_GeneratedInjector {
  void injectGalleryFragment(GalleryFragment galleryFragment);
}
