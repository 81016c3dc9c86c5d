/*
 * Interface that Hilt_PreferencesDevFragment casts its component to in order to inject a
 * PreferencesDevFragment.
 */
package ru.galnelio.osnova.view.fragment;

public interface PreferencesDevFragment_GeneratedInjector {
  void injectPreferencesDevFragment(PreferencesDevFragment preferencesDevFragment);
}
