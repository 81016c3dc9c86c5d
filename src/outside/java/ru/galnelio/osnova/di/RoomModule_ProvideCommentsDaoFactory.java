/*
 * Gets the CommentsDao for the given AppDatabase from RoomModule.instance and returns it after
 * Preconditions.c, with no object of this class needed.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.CommentsDao;

public final class RoomModule_ProvideCommentsDaoFactory implements Provider {
  public static CommentsDao provideCommentsDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideCommentsDao(room));
  }
}
