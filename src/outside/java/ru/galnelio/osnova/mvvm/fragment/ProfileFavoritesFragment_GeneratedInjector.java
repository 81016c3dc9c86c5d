package ru.galnelio.osnova.mvvm.fragment;

/**
 * Implemented by the component to inject members of ProfileFavoritesFragment.
 */
public interface ProfileFavoritesFragment_GeneratedInjector {
  /**
   * Injects the injections into the fragment.
   */
  void injectProfileFavoritesFragment(ProfileFavoritesFragment profileFavoritesFragment);
}
