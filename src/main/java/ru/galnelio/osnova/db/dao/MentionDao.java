package ru.galnelio.osnova.db.dao;

/**
 * Declares no methods. MentionDao_Impl builds only an insert adapter for it.
 */
public abstract interface MentionDao {
}
