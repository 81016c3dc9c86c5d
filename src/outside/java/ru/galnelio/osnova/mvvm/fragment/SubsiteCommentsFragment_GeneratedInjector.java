/*
 * Declares the one method a component calls to fill a SubsiteCommentsFragment's injected fields.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface SubsiteCommentsFragment_GeneratedInjector {
  void inject(SubsiteCommentsFragment subsiteCommentsFragment);
}
