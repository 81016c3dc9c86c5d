/*
 * Hands an AudioBlockView its music connection and a coroutine scope, both taken from providers
 * kept by the constructor. injectMembers fetches one value from each provider per call and passes
 * it to the matching static setter, with the music connection first.
 */
package ru.galnelio.osnova.view.widget.blocks;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.modules.music.MusicConnection;

/**
 * Writes AudioBlockView's musicConnection and coroutineScope fields directly, so they must stay
 * non-private; null arguments are stored as given.
 */
public final class AudioBlockView_MembersInjector implements MembersInjector<AudioBlockView> {
    private final Provider<MusicConnection> musicConnectionProvider;

    private final Provider<CoroutineScope> coroutineScopeProvider;

    public AudioBlockView_MembersInjector(Provider<MusicConnection> musicConnectionProvider,
            Provider<CoroutineScope> coroutineScopeProvider) {
        this.musicConnectionProvider = musicConnectionProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
    }

    @Override
    public void injectMembers(AudioBlockView instance) {
        // If the music connection provider throws, the scope is never fetched and coroutineScope
        // keeps its earlier value. A second injection replaces both fields.
        injectMusicConnection(instance, musicConnectionProvider.get());
        injectCoroutineScope(instance, coroutineScopeProvider.get());
    }

    public static void injectMusicConnection(AudioBlockView instance, MusicConnection musicConnection) {
        instance.musicConnection = musicConnection;
    }

    public static void injectCoroutineScope(AudioBlockView instance, CoroutineScope coroutineScope) {
        instance.coroutineScope = coroutineScope;
    }
}
