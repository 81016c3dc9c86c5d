package ru.galnelio.osnova.db.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.db.entities.DBTimeout;

/**
 * The Continuation-taking methods are Kotlin suspend functions. Each returns either its result or
 * a suspension marker.
 */
public interface TimeoutDao {
    /**
     * Yields null both when no row has this id and when the stored value is NULL.
     */
    Object entryIdMyFeed(int id, Continuation<? super Integer> continuation);

    Object entryIdAllSite(int id, Continuation<? super Integer> continuation);

    Object insertTimeout(DBTimeout timeout, Continuation<? super Unit> continuation);

    // Bridges for the Kotlin default argument id = 0.
    public static final class DefaultImpls {
        /**
         * Bit 0 of mask set means the caller omitted id, so id becomes 0. A non-null handler marks
         * a super call, which is rejected.
         */
        public static Object entryIdAllSite$default(TimeoutDao dao, int id, Continuation continuation, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 1) != 0) {
                    id = 0;
                }
                return dao.entryIdAllSite(id, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: entryIdAllSite");
        }

        public static Object entryIdMyFeed$default(TimeoutDao dao, int id, Continuation continuation, int mask, Object handler) {
            if (handler == null) {
                if ((mask & 1) != 0) {
                    id = 0;
                }
                return dao.entryIdMyFeed(id, continuation);
            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: entryIdMyFeed");
        }
    }
}
