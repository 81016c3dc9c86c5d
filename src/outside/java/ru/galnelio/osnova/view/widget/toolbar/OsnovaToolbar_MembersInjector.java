package ru.galnelio.osnova.view.widget.toolbar;

import dagger.MembersInjector;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Sets OsnovaToolbar.auth directly, so that field must stay package-visible.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OsnovaToolbar_MembersInjector implements MembersInjector<OsnovaToolbar> {
  public static void injectAuth(OsnovaToolbar instance, Auth auth) {
    instance.auth = auth;
  }
}
