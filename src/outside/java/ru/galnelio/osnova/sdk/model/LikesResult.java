package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link LikesForResult}.
 */
public class LikesResult extends OsnovaResult<LikesForResult> {
}
