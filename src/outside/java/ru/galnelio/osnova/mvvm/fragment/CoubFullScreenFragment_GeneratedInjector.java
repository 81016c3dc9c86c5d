/*
 * Declares the single inject method that Hilt_CoubFullScreenFragment calls on its generated
 * component, passing itself.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface CoubFullScreenFragment_GeneratedInjector {
  void inject(CoubFullScreenFragment coubFullScreenFragment);
}
