/*
 * Supplies a CommentNewFragment with a WritingCommentModel factory, a Gson instance and the app
 * configuration from three Dagger providers. injectMembers reads each provider once and passes the
 * value to the matching static setter.
 */
package ru.galnelio.osnova.mvvm.fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.WritingCommentModel;

/**
 * Static setters that write straight into the fragment's fields. Nothing is validated, and no
 * order among them is required.
 */
public final class CommentNewFragment_MembersInjector implements MembersInjector<CommentNewFragment> {
  private final Provider<WritingCommentModel.Factory> factoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<OsnovaConfiguration> configurationProvider;

  /**
   * Only keeps the providers. get() is first called inside injectMembers.
   */
  public CommentNewFragment_MembersInjector(Provider<WritingCommentModel.Factory> factoryProvider,
      Provider<Gson> gsonProvider, Provider<OsnovaConfiguration> configurationProvider) {
    this.factoryProvider = factoryProvider;
    this.gsonProvider = gsonProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public void injectMembers(CommentNewFragment instance) {
    // The factory is requested and assigned first, so a throw from a later provider leaves it set
    // while the gson and configuration fields keep whatever they held before.
    injectFactory(instance, factoryProvider.get());
    injectGson(instance, gsonProvider.get());
    injectConfiguration(instance, configurationProvider.get());
  }
  public static void injectFactory(CommentNewFragment instance, WritingCommentModel.Factory factory) {
    instance.factory = factory;
  }

  public static void injectGson(CommentNewFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectConfiguration(CommentNewFragment instance, OsnovaConfiguration configuration) {
    instance.configuration = configuration;
  }
}
