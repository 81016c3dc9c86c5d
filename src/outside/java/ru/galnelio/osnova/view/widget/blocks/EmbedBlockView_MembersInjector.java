/*
 * Equips an EmbedBlockView with auth, a Gson instance and device information, each fetched from
 * its own provider. The constructor only stores the three providers. injectMembers queries each
 * one once per call and forwards the value to the matching static setter.
 */
package ru.galnelio.osnova.view.widget.blocks;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.util.device.Device;

/**
 * Writes EmbedBlockView's auth, gson and device fields directly, so all three must stay
 * non-private; each setter only assigns.
 */
public final class EmbedBlockView_MembersInjector implements MembersInjector<EmbedBlockView> {
    private final Provider<Auth> authProvider;

    private final Provider<Gson> gsonProvider;

    private final Provider<Device> deviceProvider;

    public EmbedBlockView_MembersInjector(Provider<Auth> authProvider, Provider<Gson> gsonProvider,
            Provider<Device> deviceProvider) {
        this.authProvider = authProvider;
        this.gsonProvider = gsonProvider;
        this.deviceProvider = deviceProvider;
    }

    @Override
    public void injectMembers(EmbedBlockView instance) {
        // The order is auth, then gson, then device. A provider that throws leaves the fields
        // after it untouched, and repeated calls overwrite all three with fresh provider results.
        injectAuth(instance, authProvider.get());
        injectGson(instance, gsonProvider.get());
        injectDevice(instance, deviceProvider.get());
    }

    public static void injectAuth(EmbedBlockView instance, Auth auth) {
        instance.auth = auth;
    }

    public static void injectGson(EmbedBlockView instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectDevice(EmbedBlockView instance, Device device) {
        instance.device = device;
    }
}
