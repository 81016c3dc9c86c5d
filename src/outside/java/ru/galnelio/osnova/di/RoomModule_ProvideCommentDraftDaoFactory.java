/*
 * Turns an AppDatabase into a CommentsDraftDao through
 * RoomModule.instance.provideCommentsDraftDao; the class keeps no state, so every call goes to the
 * module again.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.CommentsDraftDao;

public final class RoomModule_ProvideCommentDraftDaoFactory implements Provider {
  public static CommentsDraftDao provideCommentDraftDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideCommentsDraftDao(room));
  }
}
