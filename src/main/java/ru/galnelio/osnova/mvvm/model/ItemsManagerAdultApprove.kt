/*
 * Flags the stored subsite as adult and saves it, skipping when none is stored.
 */
package ru.galnelio.osnova.mvvm.model

fun SearchModel.setAdultApproved() {
    auth.subsite?.let { it.isAdult = true; auth.saveSubsite(it) }
}
