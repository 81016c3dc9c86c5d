/*
 * Interface that Hilt_BaseFragment casts its component to in order to inject a BaseFragment.
 */
package ru.galnelio.osnova.view.fragment;

public interface BaseFragment_GeneratedInjector {
  void injectBaseFragment(BaseFragment baseFragment);
}
