package ru.galnelio.osnova.view.widget;

import dagger.MembersInjector;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Writes EntryTopView's auth field directly, so that field cannot be private.
 */
public final class EntryTopView_MembersInjector implements MembersInjector<EntryTopView> {
    public static void injectAuth(EntryTopView instance, Auth auth) {
        instance.auth = auth;
    }
}
