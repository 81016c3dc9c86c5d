/*
 * Enum of five loading states: not loading, remote started, source loading, and an error state for
 * each of remote and source.
 */
package ru.galnelio.osnova.util;

enum MergedState {
	NOT_LOADING,
	REMOTE_STARTED,
	REMOTE_ERROR,
	SOURCE_LOADING,
	SOURCE_ERROR
}
