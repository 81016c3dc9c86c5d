package ru.galnelio.osnova.mvvm.fragment;

/**
 * Hilt_ProfileVotesTabsFragment casts its component to this type to inject itself.
 */
public interface ProfileVotesTabsFragment_GeneratedInjector {
  /**
   * Injects the injections into the fragment.
   */
  void injectProfileVotesTabsFragment(ProfileVotesTabsFragment profileVotesTabsFragment);
}
