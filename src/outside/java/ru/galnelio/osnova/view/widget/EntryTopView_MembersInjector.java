/*
 * Gives an EntryTopView its Auth by fetching one value from the held provider each time
 * injectMembers runs.
 */
package ru.galnelio.osnova.view.widget;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Writes EntryTopView's auth field directly, so that field cannot be private.
 */
public final class EntryTopView_MembersInjector implements MembersInjector<EntryTopView> {
    private final Provider<Auth> authProvider;

    public EntryTopView_MembersInjector(Provider<Auth> authProvider) {
        this.authProvider = authProvider;
    }

    @Override
    public void injectMembers(EntryTopView instance) {
        // The provider is queried on each call, not at construction, so the view gets whatever
        // Auth it yields at injection time.
        injectAuth(instance, authProvider.get());
    }

    public static void injectAuth(EntryTopView instance, Auth auth) {
        instance.auth = auth;
    }
}
