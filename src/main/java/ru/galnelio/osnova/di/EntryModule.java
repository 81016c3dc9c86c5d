/*
 * Binds the entry service, repository and use-case interfaces to their Impl classes in the
 * singleton component. The outer module includes the nested abstract BindsModule, where the @Binds
 * declarations live. It also exposes a static instance of itself behind a private constructor.
 */
package ru.galnelio.osnova.di;

import dagger.Binds;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import ru.galnelio.osnova.entry.EntryRepository;
import ru.galnelio.osnova.entry.EntryRepositoryImpl;
import ru.galnelio.osnova.entry.EntryService;
import ru.galnelio.osnova.entry.EntryServiceImpl;
import ru.galnelio.osnova.entry.EntryUseCase;
import ru.galnelio.osnova.entry.EntryUseCaseImpl;

/**
 * Dagger module with dependencies only on entry
 */
@dagger.Module(
  includes = {
    EntryModule.BindsModule.class
  }
)
@InstallIn(SingletonComponent.class)
public final class EntryModule {

  /**
   * Static instance of module.
   */
  public static final EntryModule instance = new EntryModule();

  // Private, so the static instance is the only EntryModule object.
  private EntryModule() {}

  /**
   * Dagger module used to create bindings
   */
  @dagger.Module
  @InstallIn(SingletonComponent.class)
  public static abstract class BindsModule {
    /**
     * EntryServiceImpl must be constructible by Dagger for this binding to resolve.
     */
    @Binds
    public abstract EntryService bindEntryService(
      EntryServiceImpl service
    );

    @Binds
    public abstract EntryRepository bindEntryRepository(
      EntryRepositoryImpl repository
    );

    @Binds
    public abstract EntryUseCase bindEntryUseCase(
      EntryUseCaseImpl useCase
    );
  }
}
