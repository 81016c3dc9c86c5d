/*
 * Builds a MusicConnection from a Context, a CoroutineScope and a MusicSource by delegating to
 * AppModule.instance.provideMusicConnection, then passes the result through Preconditions.c.
 */
package ru.galnelio.osnova.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

import ru.galnelio.osnova.modules.music.MusicConnection;
import ru.galnelio.osnova.modules.music.MusicSource;

public final class AppModule_ProvideMusicConnectionFactory implements Provider {
  public static MusicConnection provideMusicConnection(Context context, CoroutineScope scope, MusicSource musicSource)
  {
    return Preconditions.c(AppModule.instance.provideMusicConnection(context, scope, musicSource));
  }
}
