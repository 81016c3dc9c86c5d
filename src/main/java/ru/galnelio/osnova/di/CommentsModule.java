/*
 * Binds the comments service, repository and use-case interfaces to their Impl classes in the
 * singleton component, so code that injects an interface receives the matching implementation. The
 * outer module only includes the nested abstract BindsModule, because @Binds methods must be
 * abstract and have no body.
 */
package ru.galnelio.osnova.di;

import dagger.Binds;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import ru.galnelio.osnova.comments.CommentsRepository;
import ru.galnelio.osnova.comments.CommentsRepositoryImpl;
import ru.galnelio.osnova.comments.CommentsService;
import ru.galnelio.osnova.comments.CommentsServiceImpl;
import ru.galnelio.osnova.comments.CommentsUseCase;
import ru.galnelio.osnova.comments.CommentsUseCaseImpl;

/**
 * Dagger module with dependencies only on comments
 */
@dagger.Module(
  includes = {
    CommentsModule.BindsModule.class
  }
)
@InstallIn(SingletonComponent.class)
public final class CommentsModule {

  /**
   * Dagger module used to create bindings
   */
  @dagger.Module
  @InstallIn(SingletonComponent.class)
  public static abstract class BindsModule {
    @Binds
    public abstract CommentsService bindCommentsService(
      CommentsServiceImpl service
    );

    @Binds
    public abstract CommentsRepository bindCommentsRepository(
      CommentsRepositoryImpl repository
    );

    @Binds
    public abstract CommentsUseCase bindCommentsUseCase(
      CommentsUseCaseImpl useCase
    );
  }
}
