/*
 * Declares the single method that injects members into a HomeFragment instance.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface HomeFragment_GeneratedInjector {
  void inject(HomeFragment homeFragment);
}
