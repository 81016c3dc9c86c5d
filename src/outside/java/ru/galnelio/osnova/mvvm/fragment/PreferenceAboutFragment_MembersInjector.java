package ru.galnelio.osnova.mvvm.fragment;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.coroutines.AppDispatchers;
import ru.galnelio.osnova.db.dao.SubsiteDao;
import ru.galnelio.osnova.util.device.Device;

/**
 * Each setter writes one field directly with no null check. Renaming or privatizing any of the
 * four PreferenceAboutFragment fields breaks the matching setter.
 */
public final class PreferenceAboutFragment_MembersInjector implements MembersInjector<PreferenceAboutFragment> {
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
