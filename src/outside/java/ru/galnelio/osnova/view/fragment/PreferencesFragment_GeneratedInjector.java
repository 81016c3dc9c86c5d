/*
 * Interface that Hilt_PreferencesFragment casts its component to in order to inject a
 * PreferencesFragment.
 */
package ru.galnelio.osnova.view.fragment;

public interface PreferencesFragment_GeneratedInjector {
  void injectPreferencesFragment(PreferencesFragment preferencesFragment);
}
