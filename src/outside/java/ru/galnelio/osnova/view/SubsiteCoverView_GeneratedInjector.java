/*
 * Declares the inject method that Hilt_SubsiteCoverView.inject() calls on the cast result of k().
 */
package ru.galnelio.osnova.view;

public interface SubsiteCoverView_GeneratedInjector {
  void inject(SubsiteCoverView subsiteCoverView);
}
