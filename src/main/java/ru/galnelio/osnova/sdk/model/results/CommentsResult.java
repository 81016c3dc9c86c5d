/*
 * Fixes the OsnovaResult type argument to a list of Comment or its subtypes.
 */
package ru.galnelio.osnova.sdk.model.results;

import java.util.List;

import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.sdk.model.OsnovaResult;

public final class CommentsResult extends OsnovaResult<List<? extends Comment>> {
}
