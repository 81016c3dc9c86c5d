/*
 * Publishes the last loaded id through lastId, and accepts null.
 */
package ru.galnelio.osnova.mvvm.model

fun SearchModel.DataLoader.postLoadingLastId(
    id: Int?
) {
    lastId.value = id
}
