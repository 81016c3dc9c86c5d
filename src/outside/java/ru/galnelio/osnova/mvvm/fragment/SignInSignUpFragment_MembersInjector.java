/*
 * Injects a SignInSignUpModel factory, the OsnovaConfiguration, a Gson instance and a
 * Notifications object into a SignInSignUpFragment. Providers are stored at construction and read
 * only inside injectMembers, one get per provider per call; the results go straight into the
 * fragment's fields through four static setters.
 */
package ru.galnelio.osnova.mvvm.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.SignInSignUpModel;
import ru.galnelio.osnova.notifications.Notifications;

public final class SignInSignUpFragment_MembersInjector implements MembersInjector<SignInSignUpFragment> {
  /**
   * Feeds the fragment's modelFactory field, not a field named factory as the other model
   * factories in this package do.
   */
  private final Provider<SignInSignUpModel.Factory> modelFactoryProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Notifications> notificationsProvider;

  public SignInSignUpFragment_MembersInjector(
      Provider<SignInSignUpModel.Factory> modelFactoryProvider,
      Provider<OsnovaConfiguration> configurationProvider, Provider<Gson> gsonProvider,
      Provider<Notifications> notificationsProvider) {
    this.modelFactoryProvider = modelFactoryProvider;
    this.configurationProvider = configurationProvider;
    this.gsonProvider = gsonProvider;
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public void injectMembers(SignInSignUpFragment instance) {
    // Fields are filled in the order modelFactory, configuration, gson, notifications; calling
    // this again re-reads every provider and overwrites all four.
    injectModelFactory(instance, modelFactoryProvider.get());
    injectConfiguration(instance, configurationProvider.get());
    injectGson(instance, gsonProvider.get());
    injectNotifications(instance, notificationsProvider.get());
  }

  public static void injectModelFactory(SignInSignUpFragment instance,
      SignInSignUpModel.Factory modelFactory) {
    instance.modelFactory = modelFactory;
  }

  public static void injectConfiguration(SignInSignUpFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectGson(SignInSignUpFragment instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * Only assigns the field, so the fragment must keep notifications visible within this package.
   */
  public static void injectNotifications(SignInSignUpFragment instance,
      Notifications notifications) {
    instance.notifications = notifications;
  }
}
