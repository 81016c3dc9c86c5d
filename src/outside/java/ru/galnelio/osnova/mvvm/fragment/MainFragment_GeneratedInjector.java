/*
 * Declares the single method that fills MainFragment's injected members.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface MainFragment_GeneratedInjector {
  void inject(MainFragment mainFragment);
}
