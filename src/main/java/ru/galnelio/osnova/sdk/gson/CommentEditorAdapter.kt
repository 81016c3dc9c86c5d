/*
 * Deserializes CommentEditor, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.CommentEditor

class CommentEditorAdapter : ObjectOrNullAdapter<CommentEditor>(CommentEditor::class.java)
