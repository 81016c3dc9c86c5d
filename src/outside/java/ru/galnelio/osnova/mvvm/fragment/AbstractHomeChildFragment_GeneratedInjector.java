/*
 * Declares the single inject method that Hilt_AbstractHomeChildFragment calls on its generated
 * component, passing itself.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface AbstractHomeChildFragment_GeneratedInjector {
  void inject(AbstractHomeChildFragment abstractHomeChildFragment);
}
