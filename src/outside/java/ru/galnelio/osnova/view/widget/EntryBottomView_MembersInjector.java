package ru.galnelio.osnova.view.widget;

import dagger.MembersInjector;

import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Writes EntryBottomView's networkManager and auth fields directly, so both fields must stay
 * non-private.
 */
public final class EntryBottomView_MembersInjector implements MembersInjector<EntryBottomView> {
    public static void injectNetworkManager(EntryBottomView instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }

    public static void injectAuth(EntryBottomView instance, Auth auth) {
        instance.auth = auth;
    }
}
