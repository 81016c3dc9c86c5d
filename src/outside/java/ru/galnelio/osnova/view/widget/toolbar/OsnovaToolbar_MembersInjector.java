/*
 * Fills OsnovaToolbar.auth from a Dagger provider, fetching one value with get() each time
 * injectMembers runs and assigning it through the static injectAuth.
 */
package ru.galnelio.osnova.view.widget.toolbar;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Sets OsnovaToolbar.auth directly, so that field must stay package-visible.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OsnovaToolbar_MembersInjector implements MembersInjector<OsnovaToolbar> {
  private final Provider<Auth> authProvider;

  // Only stores the provider; it is not called until injectMembers.
  public OsnovaToolbar_MembersInjector(Provider<Auth> authProvider) {
    this.authProvider = authProvider;
  }

  @Override
  public void injectMembers(OsnovaToolbar instance) {
    injectAuth(instance, authProvider.get());
  }

  public static void injectAuth(OsnovaToolbar instance, Auth auth) {
    instance.auth = auth;
  }
}
