/*
 * Gives an EntryWriteBlockView its Auth, fetched from the held provider each time injectMembers
 * runs.
 */
package ru.galnelio.osnova.view.widget.blocks;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Writes EntryWriteBlockView's auth field directly, so that field cannot be private.
 */
public final class EntryWriteBlockView_MembersInjector implements MembersInjector<EntryWriteBlockView> {
    private final Provider<Auth> authProvider;

    public EntryWriteBlockView_MembersInjector(Provider<Auth> authProvider) {
        this.authProvider = authProvider;
    }

    @Override
    public void injectMembers(EntryWriteBlockView instance) {
        // There is one get per call, so injecting twice can store a different Auth if the provider
        // returns a new one.
        injectAuth(instance, authProvider.get());
    }

    /**
     * This setter can be called without an injector instance, and it replaces any Auth already on
     * the view.
     */
    public static void injectAuth(EntryWriteBlockView instance, Auth auth) {
        instance.auth = auth;
    }
}
