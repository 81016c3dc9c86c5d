package ru.galnelio.osnova.db.dao;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBKeyword;

public abstract interface KeywordsDao {
  public abstract Object insertKeywords(List<DBKeyword> keywords,Continuation<? super Unit> continuation);

  /**
   * Emits the current list, and again after each change to the Keywords table.
   */
  public abstract Flow<List<DBKeyword>> observeKeywordsByTag(String tag);

  // Inserts or replaces the given keyword.
  public abstract Object deleteKeyword(DBKeyword keyword,Continuation<? super Unit> continuation);

  /**
   * Deletes rows that match both text and tag. A null in either argument matches nothing.
   */
  public abstract Object deleteKeywordByTextAndTag(String text,String tag,Continuation<? super Unit> continuation);

  public abstract Object deleteByTag(String tag,Continuation<? super Unit> continuation);

  public abstract Object getKeywordsByTag(String tag,Continuation<? super List<DBKeyword>> continuation);

  /**
   * Returns only the text column for the tag. Elements may be null.
   */
  public abstract Object getKeywordTexts(String tag,Continuation<? super List<String>> continuation);
}
