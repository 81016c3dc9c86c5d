package ru.galnelio.osnova.db.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.galnelio.osnova.db.entities.DBBookmark;

/**
 * Suspending access to stored bookmarks, filtered by tag and optionally by type.
 */
public interface BookmarksDao {

    Object countByTag(String tag, Continuation<? super Integer> continuation);

    Object getByTag(String tag, Continuation<? super List<DBBookmark>> continuation);

    Object getByTagWithLimit(String tag, int limit, Continuation<? super List<DBBookmark>> continuation);

    /**
     * Parameters are type then tag, the reverse of the SQL placeholders; keep this order when
     * calling.
     */
    Object getByTagAndType(String type, String tag, Continuation<? super List<DBBookmark>> continuation);

    Object countByTagAndType(String type, String tag, Continuation<? super Integer> continuation);

    Object getByTagAndTypeWithLimit(String type, String tag, int limit, Continuation<? super List<DBBookmark>> continuation);

    Object insertAll(List<DBBookmark> bookmarks, Continuation<? super Unit> continuation);

    Object deleteByTag(String tag, Continuation<? super Unit> continuation);
}
