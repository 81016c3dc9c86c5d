/*
 * Declares the single inject method that Hilt_AbstractHomeFragment2 calls on its generated
 * component, passing itself.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface AbstractHomeFragment2_GeneratedInjector {
  void inject(AbstractHomeFragment2 abstractHomeFragment2);
}
