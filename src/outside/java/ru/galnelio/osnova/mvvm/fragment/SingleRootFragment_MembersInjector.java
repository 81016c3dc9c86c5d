/*
 * Supplies a SingleRootFragment with a NotificationsReadUseCase and the OsnovaConfiguration, each
 * drawn from its own provider when injectMembers runs and written into the fragment through a
 * static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.usecase.notification.NotificationsReadUseCase;

public final class SingleRootFragment_MembersInjector implements MembersInjector<SingleRootFragment> {
  private final Provider<NotificationsReadUseCase> notificationsReadUseCaseProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  public SingleRootFragment_MembersInjector(
      Provider<NotificationsReadUseCase> notificationsReadUseCaseProvider,
      Provider<OsnovaConfiguration> configurationProvider) {
    this.notificationsReadUseCaseProvider = notificationsReadUseCaseProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(SingleRootFragment instance) {
    // The use case is set before the configuration; each get result is stored as returned, without
    // checks.
    injectNotificationsReadUseCase(instance, notificationsReadUseCaseProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }

  /**
   * Usable on its own without an injector instance, writing only the notificationsReadUseCase
   * field.
   */
  public static void injectNotificationsReadUseCase(SingleRootFragment instance,
      NotificationsReadUseCase notificationsReadUseCase) {
    instance.notificationsReadUseCase = notificationsReadUseCase;
  }

  public static void injectConfiguration(SingleRootFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
