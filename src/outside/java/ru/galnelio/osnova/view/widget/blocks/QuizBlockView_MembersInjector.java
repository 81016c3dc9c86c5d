package ru.galnelio.osnova.view.widget.blocks;

import com.google.gson.Gson;

import dagger.MembersInjector;

import ru.galnelio.osnova.modules.auth.Auth;

/**
 * Writes QuizBlockView's gson and auth fields directly, so both must stay non-private.
 */
public final class QuizBlockView_MembersInjector implements MembersInjector<QuizBlockView> {
    public static void injectGson(QuizBlockView instance, Gson gson) {
        instance.gson = gson;
    }

    public static void injectAuth(QuizBlockView instance, Auth auth) {
        instance.auth = auth;
    }
}
