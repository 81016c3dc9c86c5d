/*
 * Supplies the String from RepoModule.instance.provideRepoTag, that is
 * RepoTags.INSTANCE.subscribed(); get returns the same value as the static method.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepoModule_ProvideSubscriptionsTagFactory implements Provider {
  public static String provideSubscriptionsTag()
  {
    return Preconditions.c(RepoModule.instance.provideRepoTag());
  }
  
  @Override
  public String get()
  {
    return provideSubscriptionsTag();
  }
}
