package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link Entry}.
 */
public class EntryResult extends OsnovaResult<Entry> {
}
