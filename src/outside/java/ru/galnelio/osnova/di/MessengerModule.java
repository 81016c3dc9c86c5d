/*
 * Binds the messenger service, repository and use-case interfaces to their Impl classes in the
 * singleton component, so code that injects an interface receives the matching implementation. The
 * outer module includes the nested abstract BindsModule, which holds the bodiless @Binds
 * declarations. It also exposes a static instance of itself.
 */
package ru.galnelio.osnova.di;

import dagger.Binds;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import ru.galnelio.osnova.messenger.MessengerRepository;
import ru.galnelio.osnova.messenger.MessengerRepositoryImpl;
import ru.galnelio.osnova.messenger.MessengerService;
import ru.galnelio.osnova.messenger.MessengerServiceImpl;
import ru.galnelio.osnova.messenger.MessengerUseCase;
import ru.galnelio.osnova.messenger.MessengerUseCaseImpl;

/**
 * Dagger module with dependencies only on messenger
 */
@dagger.Module(
  includes = {
    MessengerModule.BindsModule.class
  }
)
@InstallIn(SingletonComponent.class)
public final class MessengerModule {

  /**
   * Static instance of module.
   */
  public static final MessengerModule instance = new MessengerModule();

  // Private, so the static instance is the only MessengerModule object.
  private MessengerModule() {}

  /**
   * Dagger module used to create bindings
   */
  @dagger.Module
  @InstallIn(SingletonComponent.class)
  public static abstract class BindsModule {
    @Binds
    public abstract MessengerService bindMessengerService(
      MessengerServiceImpl service
    );

    /**
     * MessengerRepositoryImpl must be constructible by Dagger for this binding to resolve.
     */
    @Binds
    public abstract MessengerRepository bindMessengerRepository(
      MessengerRepositoryImpl repostiory
    );

    @Binds
    public abstract MessengerUseCase bindMessengerUseCase(
      MessengerUseCaseImpl useCase
    );
  }
}
