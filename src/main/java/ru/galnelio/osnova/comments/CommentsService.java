/*
 * Declares a public interface with no methods, so implementing it requires nothing.
 */
package ru.galnelio.osnova.comments;

public interface CommentsService {
}
