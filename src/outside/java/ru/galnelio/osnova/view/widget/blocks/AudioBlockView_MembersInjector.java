package ru.galnelio.osnova.view.widget.blocks;

import dagger.MembersInjector;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.modules.music.MusicConnection;

/**
 * Writes AudioBlockView's musicConnection and coroutineScope fields directly, so they must stay
 * non-private; null arguments are stored as given.
 */
public final class AudioBlockView_MembersInjector implements MembersInjector<AudioBlockView> {
    public static void injectMusicConnection(AudioBlockView instance, MusicConnection musicConnection) {
        instance.musicConnection = musicConnection;
    }

    public static void injectCoroutineScope(AudioBlockView instance, CoroutineScope coroutineScope) {
        instance.coroutineScope = coroutineScope;
    }
}
