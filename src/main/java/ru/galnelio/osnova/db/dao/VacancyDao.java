package ru.galnelio.osnova.db.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBVacancy;

public interface VacancyDao {
    Object getPageByUid(String uid, int page, Continuation<? super List<DBVacancy>> continuation);

    Object getAllByUid(String uid, Continuation<? super List<DBVacancy>> continuation);

    /**
     * A Flow that emits the current list and emits again when the table changes.
     */
    Flow<List<DBVacancy>> observeByUid(String uid);

    Object countByUid(String uid, Continuation<? super Integer> continuation);

    Object getById(int id, String uid, Continuation<? super DBVacancy> continuation);

    Object updateStatus(int id, boolean state, Continuation<? super Unit> continuation);

    /**
     * Unlike the other methods this one is not suspending. It blocks the calling thread until the
     * count returns.
     */
    int countById(String id);

    Object insertAll(List<DBVacancy> vacancies, Continuation<? super Unit> continuation);

    Object deleteByUid(String uid, Continuation<? super Unit> continuation);
}
