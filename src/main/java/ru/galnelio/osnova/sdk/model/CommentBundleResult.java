package ru.galnelio.osnova.sdk.model;

import java.util.HashMap;

/**
 * Специализированный результат {@link HashMap<String,CommentBundle>}.
 */
public class CommentBundleResult extends OsnovaResult<HashMap<String,CommentBundle>> {

}
