/*
 * Supplies an unqualified String binding in the singleton component, read from
 * RepoTags.INSTANCE.subscribed() whenever Dagger calls the provider.
 */
package ru.galnelio.osnova.di;

import dagger.Provides;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import ru.galnelio.osnova.storage.RepoTags;

@dagger.Module
@InstallIn(SingletonComponent.class)
public final class RepoModule {
  public static final RepoModule instance = new RepoModule();

  private RepoModule() {}

  @Provides
  public static String provideRepoTag() {
    return RepoTags.INSTANCE.subscribed();
  }
}
