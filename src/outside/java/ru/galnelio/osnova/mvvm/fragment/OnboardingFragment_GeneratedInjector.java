package ru.galnelio.osnova.mvvm.fragment;

/**
 * Implemented by the component to inject members of OnboardingFragment.
 */
public interface OnboardingFragment_GeneratedInjector {
  /**
   * Injects the injections into the fragment.
   */
  void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
