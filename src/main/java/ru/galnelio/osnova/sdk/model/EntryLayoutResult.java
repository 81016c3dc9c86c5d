package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link EntryLayout}.
 */
public class EntryLayoutResult extends OsnovaResult<EntryLayout> {
}
