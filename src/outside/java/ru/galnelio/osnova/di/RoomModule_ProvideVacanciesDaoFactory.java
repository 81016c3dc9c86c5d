/*
 * Calls RoomModule.instance.provideVacancyDao with the given AppDatabase and returns the resulting
 * VacancyDao as Preconditions.c hands it back.
 */
package ru.galnelio.osnova.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.galnelio.osnova.db.AppDatabase;
import ru.galnelio.osnova.db.dao.VacancyDao;

public final class RoomModule_ProvideVacanciesDaoFactory implements Provider {
  public static VacancyDao provideVacanciesDao(AppDatabase room) {
    return Preconditions.c(RoomModule.instance.provideVacancyDao(room));
  }
}
