/*
 * Declares the one method a component calls to fill a RatingTabsFragment's injected fields.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface RatingTabsFragment_GeneratedInjector {
  void inject(RatingTabsFragment ratingTabsFragment);
}
