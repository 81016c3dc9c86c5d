package ru.galnelio.osnova.view.widget.blocks;

import dagger.MembersInjector;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Writes AuthorBlockView's auth field directly, so that field cannot be private.
 */
public final class AuthorBlockView_MembersInjector implements MembersInjector<AuthorBlockView> {
    public static void injectAuth(AuthorBlockView instance, Auth auth) {
        instance.auth = auth;
    }
}
