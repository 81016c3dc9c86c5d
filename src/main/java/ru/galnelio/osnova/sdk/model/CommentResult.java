package ru.galnelio.osnova.sdk.model;

/**
 * Специализированный результат {@link Comment}.
 */
public class CommentResult extends OsnovaResult<Comment> {
}
