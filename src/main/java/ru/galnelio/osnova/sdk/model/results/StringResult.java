/*
 * Fixes the OsnovaResult type argument to String, adding no members.
 */
package ru.galnelio.osnova.sdk.model.results;

import ru.galnelio.osnova.sdk.model.OsnovaResult;

public final class StringResult extends OsnovaResult<String> {
}
