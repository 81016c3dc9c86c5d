/*
 * Gives an AuthorBlockView its Auth, fetched from the held provider at each injectMembers call
 * rather than at construction.
 */
package ru.galnelio.osnova.view.widget.blocks;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Writes AuthorBlockView's auth field directly, so that field cannot be private.
 */
public final class AuthorBlockView_MembersInjector implements MembersInjector<AuthorBlockView> {
    private final Provider<Auth> authProvider;

    public AuthorBlockView_MembersInjector(Provider<Auth> authProvider) {
        this.authProvider = authProvider;
    }

    @Override
    public void injectMembers(AuthorBlockView instance) {
        injectAuth(instance, authProvider.get());
    }

    /**
     * This setter can be used without an injector instance, and it overwrites any Auth already
     * stored on the view.
     */
    public static void injectAuth(AuthorBlockView instance, Auth auth) {
        instance.auth = auth;
    }
}
