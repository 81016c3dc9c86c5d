package ru.galnelio.osnova.view.widget.blocks;

import dagger.MembersInjector;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Writes EntryWriteBlockView's auth field directly, so that field cannot be private.
 */
public final class EntryWriteBlockView_MembersInjector implements MembersInjector<EntryWriteBlockView> {
    public static void injectAuth(EntryWriteBlockView instance, Auth auth) {
        instance.auth = auth;
    }
}
