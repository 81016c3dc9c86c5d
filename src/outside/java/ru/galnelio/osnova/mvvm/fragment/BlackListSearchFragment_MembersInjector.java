/*
 * Fills the two injected fields of a BlackListSearchFragment. injectMembers takes a value from
 * each Provider at call time and hands it to a static setter, which assigns the field directly, so
 * those fields cannot be private. The static setters also work on their own when the values are
 * already at hand.
 */
package ru.galnelio.osnova.mvvm.fragment;

import javax.inject.Provider;

import dagger.MembersInjector;

import ru.galnelio.osnova.OsnovaConfiguration;
import ru.galnelio.osnova.mvvm.model.BlacklistSearchModel;

public final class BlackListSearchFragment_MembersInjector implements MembersInjector<BlackListSearchFragment> {
	@Override
	public void injectMembers(BlackListSearchFragment instance) {
		// The factory is assigned before the configuration, and neither Provider is called until
		// this point, not when the injector is built. If the second get throws, the factory is
		// already set.
		BlackListSearchFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
		BlackListSearchFragment_MembersInjector.injectConfiguration(instance, configurationProvider.get());
	}

	private final Provider<BlacklistSearchModel.Factory> factoryProvider;

	private final Provider<OsnovaConfiguration> configurationProvider;

	public BlackListSearchFragment_MembersInjector(Provider<BlacklistSearchModel.Factory> factoryProvider,
		Provider<OsnovaConfiguration> configurationProvider) {
		this.factoryProvider = factoryProvider;
		this.configurationProvider = configurationProvider;
	}

	public static void injectConfiguration(BlackListSearchFragment instance,
		OsnovaConfiguration configuration) {
		instance.configuration = configuration;
	}

	public static void injectFactory(BlackListSearchFragment instance,
		BlacklistSearchModel.Factory factory) {
		instance.factory = factory;
	}
}
