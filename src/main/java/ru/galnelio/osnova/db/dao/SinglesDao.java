package ru.galnelio.osnova.db.dao;

/**
 * Declares no queries, so its implementation has nothing to provide.
 */
public interface SinglesDao {
}
