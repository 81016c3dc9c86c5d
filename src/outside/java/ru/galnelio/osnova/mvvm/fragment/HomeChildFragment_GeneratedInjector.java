/*
 * Declares the one method that fills HomeChildFragment's injected members.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface HomeChildFragment_GeneratedInjector {
  void inject(HomeChildFragment homeChildFragment);
}
