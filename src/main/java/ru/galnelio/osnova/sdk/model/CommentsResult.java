package ru.galnelio.osnova.sdk.model;

import java.util.ArrayList;

/**
 * Специализированный результат {@link ArrayList<Comment>}.
 */
public class CommentsResult extends OsnovaResult<ArrayList<Comment>> {
}
