package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link Attach}.
 */
public class AttachResult extends OsnovaResult<Attach> {
}
