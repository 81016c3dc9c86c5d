/*
 * Sets an EntryBottomView's network manager and auth from two providers: the constructor holds
 * them, and injectMembers fetches one value from each on every call.
 */
package ru.galnelio.osnova.view.widget;

import dagger.MembersInjector;
import javax.inject.Provider;

import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.util.NetworkManager;

/**
 * Writes EntryBottomView's networkManager and auth fields directly, so both fields must stay
 * non-private.
 */
public final class EntryBottomView_MembersInjector implements MembersInjector<EntryBottomView> {
    private final Provider<NetworkManager> networkManagerProvider;

    private final Provider<Auth> authProvider;

    public EntryBottomView_MembersInjector(Provider<NetworkManager> networkManagerProvider,
            Provider<Auth> authProvider) {
        this.networkManagerProvider = networkManagerProvider;
        this.authProvider = authProvider;
    }

    @Override
    public void injectMembers(EntryBottomView instance) {
        // Each injectMembers call fetches again, so injecting the same view twice overwrites both
        // fields with whatever the providers return the second time. If the networkManager
        // provider throws, auth is left unset.
        injectNetworkManager(instance, networkManagerProvider.get());
        injectAuth(instance, authProvider.get());
    }

    public static void injectNetworkManager(EntryBottomView instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }

    public static void injectAuth(EntryBottomView instance, Auth auth) {
        instance.auth = auth;
    }
}
