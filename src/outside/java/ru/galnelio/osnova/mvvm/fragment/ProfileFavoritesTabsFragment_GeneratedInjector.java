package ru.galnelio.osnova.mvvm.fragment;

/**
 * Implemented by the component to inject ProfileFavoritesTabsFragment.
 */
public interface ProfileFavoritesTabsFragment_GeneratedInjector {
  /**
   * Injects the injections into the fragment.
   */
  void injectProfileFavoritesTabsFragment(ProfileFavoritesTabsFragment profileFavoritesTabsFragment);
}
