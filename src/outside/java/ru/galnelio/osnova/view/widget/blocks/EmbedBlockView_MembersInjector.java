package ru.galnelio.osnova.view.widget.blocks;

import com.google.gson.Gson;

import dagger.MembersInjector;

import ru.galnelio.osnova.modules.auth.Auth;
import ru.galnelio.osnova.util.device.Device;

/**
 * Writes EmbedBlockView's auth, gson and device fields directly, so all three must stay
 * non-private; each setter only assigns.
 */
public final class EmbedBlockView_MembersInjector implements MembersInjector<EmbedBlockView> {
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
