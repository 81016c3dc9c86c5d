/*
 * Fills a PreferenceAboutFragment's configuration, dispatchers, subsite DAO and device fields
 * through Dagger's MembersInjector. The constructor only stores four Providers. injectMembers
 * calls each get() once per call, in that order, and passes the result to a public static setter,
 * and the setters can also be used directly to set a single field.
 */
package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.coroutines.AppDispatchers;
import ru.galnelio.osnova.db.dao.SubsiteDao;
import ru.galnelio.osnova.util.device.Device;

/**
 * Each setter writes one field directly with no null check. Renaming or privatizing any of the
 * four PreferenceAboutFragment fields breaks the matching setter.
 */
public final class PreferenceAboutFragment_MembersInjector implements MembersInjector<PreferenceAboutFragment> {
  private final Provider<OsnovaConfiguration> configurationProvider;

  private final Provider<AppDispatchers> dispatchersProvider;

  private final Provider<SubsiteDao> subsiteDaoProvider;

  private final Provider<Device> deviceProvider;

  public PreferenceAboutFragment_MembersInjector(
      Provider<OsnovaConfiguration> configurationProvider,
      Provider<AppDispatchers> dispatchersProvider, Provider<SubsiteDao> subsiteDaoProvider,
      Provider<Device> deviceProvider) {
    // Storing the providers without calling them means no dependency, such as the DAO, is obtained
    // until injectMembers runs.
    this.configurationProvider = configurationProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.subsiteDaoProvider = subsiteDaoProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public void injectMembers(PreferenceAboutFragment instance) {
    // If one get() throws, the fields assigned on earlier lines keep their new values and the rest
    // stay as they were.
    injectConfiguration(instance, configurationProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
    injectSubsiteDao(instance, subsiteDaoProvider.get());
    injectDevice(instance, deviceProvider.get());
  }

  public static void injectConfiguration(PreferenceAboutFragment instance,
      OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }

  public static void injectDispatchers(PreferenceAboutFragment instance, AppDispatchers dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectSubsiteDao(PreferenceAboutFragment instance, SubsiteDao subsiteDao) {
    instance.subsiteDao = subsiteDao;
  }

  public static void injectDevice(PreferenceAboutFragment instance, Device device) {
    instance.device = device;
  }
}
