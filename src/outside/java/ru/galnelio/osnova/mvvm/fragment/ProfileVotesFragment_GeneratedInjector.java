/*
 * Declares the one method a component calls to fill a ProfileVotesFragment's injected fields.
 */
package ru.galnelio.osnova.mvvm.fragment;

public interface ProfileVotesFragment_GeneratedInjector {
  void inject(ProfileVotesFragment profileVotesFragment);
}
