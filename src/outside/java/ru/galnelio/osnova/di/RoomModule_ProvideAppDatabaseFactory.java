/*
 * Builds the AppDatabase from a Context and a Gson instance through
 * RoomModule.instance.provideAppDatabase, then applies Preconditions.c.
 */
package ru.galnelio.osnova.di;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;

public final class RoomModule_ProvideAppDatabaseFactory implements Provider {
  public static AppDatabase provideAppDatabase(Context context, Gson gson)
  {
    return Preconditions.c(RoomModule.instance.provideAppDatabase(context, gson));
  }
}
