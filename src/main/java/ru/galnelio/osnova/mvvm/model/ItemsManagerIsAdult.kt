/*
 * Sets the subsite as adult through userUseCase and returns the result's adult flag.
 */
package ru.galnelio.osnova.mvvm.model

suspend fun SearchModel.isAdultApproved(): Boolean = userUseCase
    .subsiteSetIsAdult(true)
    .adult
