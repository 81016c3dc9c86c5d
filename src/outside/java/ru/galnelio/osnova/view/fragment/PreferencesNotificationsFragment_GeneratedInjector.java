/*
 * Interface that Hilt_PreferencesNotificationsFragment casts its component to in order to inject a
 * PreferencesNotificationsFragment.
 */
package ru.galnelio.osnova.view.fragment;

public interface PreferencesNotificationsFragment_GeneratedInjector {
  void injectPreferencesNotificationsFragment(
      PreferencesNotificationsFragment preferencesNotificationsFragment);
}
