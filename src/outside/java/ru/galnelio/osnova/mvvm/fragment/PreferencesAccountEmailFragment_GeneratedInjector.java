/*
 * Declares the one method a component calls to fill a PreferencesAccountEmailFragment's injected
 * fields.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface PreferencesAccountEmailFragment_GeneratedInjector {
  void inject(PreferencesAccountEmailFragment preferencesAccountEmailFragment);
}
