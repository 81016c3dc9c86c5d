/*
 * Injector contract that fills a PlusFragment's dependencies; Hilt_PlusFragment.inject calls it.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface PlusFragment_GeneratedInjector {
  void injectPlusFragment(PlusFragment plusFragment);
}
