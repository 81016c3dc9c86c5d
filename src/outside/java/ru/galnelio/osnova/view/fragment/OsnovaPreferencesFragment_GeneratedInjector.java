/*
 * Interface that Hilt_OsnovaPreferencesFragment casts its component to in order to inject an
 * OsnovaPreferencesFragment.
 */
package ru.galnelio.osnova.view.fragment;

public interface OsnovaPreferencesFragment_GeneratedInjector {
  void injectOsnovaPreferencesFragment(OsnovaPreferencesFragment osnovaPreferencesFragment);
}
