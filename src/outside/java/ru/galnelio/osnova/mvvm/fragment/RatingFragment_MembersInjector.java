/*
 * Sets the RatingsRepo field of a RatingFragment from a provider read once per injectMembers call,
 * or directly via the static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.storage.RatingsRepo;

public final class RatingFragment_MembersInjector implements MembersInjector<RatingFragment> {
  private final Provider<RatingsRepo> repoProvider;

  public RatingFragment_MembersInjector(Provider<RatingsRepo> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public void injectMembers(RatingFragment instance) {
    injectRepo(instance, repoProvider.get());
  }

  /**
   * Assigns repo as given, with no check.
   */
  public static void injectRepo(RatingFragment instance, RatingsRepo repo) {
    instance.repo = repo;
  }
}
