/*
 * Declares a single blocking bulk insert of mention rows.
 */
package ru.galnelio.osnova.db.dao;

import java.util.List;

import ru.galnelio.osnova.db.entities.DBMention;

public abstract interface MentionDao {
  void insertAll(List<DBMention> list);
}
