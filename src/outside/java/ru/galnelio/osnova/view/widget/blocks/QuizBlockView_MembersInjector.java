/*
 * Sets a QuizBlockView's Gson and Auth from two providers held since construction. injectMembers
 * asks each provider once per call and routes the values through the static setters.
 */
package ru.galnelio.osnova.view.widget.blocks;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Writes QuizBlockView's gson and auth fields directly, so both must stay non-private.
 */
public final class QuizBlockView_MembersInjector implements MembersInjector<QuizBlockView> {
    private final Provider<Gson> gsonProvider;
    private final Provider<Auth> authProvider;

    public QuizBlockView_MembersInjector(Provider<Gson> gsonProvider, Provider<Auth> authProvider) {
        this.gsonProvider = gsonProvider;
        this.authProvider = authProvider;
    }

    @Override
    public void injectMembers(QuizBlockView instance) {
        // Gson is fetched and stored before auth, so if the Gson provider throws, auth stays as it
        // was.
        injectGson(instance, gsonProvider.get());
        injectAuth(instance, authProvider.get());
    }

    public static void injectGson(QuizBlockView instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectAuth(QuizBlockView instance, Auth auth) {
        instance.auth = auth;
    }
}
