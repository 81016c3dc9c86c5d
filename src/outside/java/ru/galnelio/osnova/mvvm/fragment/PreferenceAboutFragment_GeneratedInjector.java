/*
 * Declares the one method that injects dependencies into PreferenceAboutFragment.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface PreferenceAboutFragment_GeneratedInjector {
  void inject(PreferenceAboutFragment preferenceAboutFragment);
}
