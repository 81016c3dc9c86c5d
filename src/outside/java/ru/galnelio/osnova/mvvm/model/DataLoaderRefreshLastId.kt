/*
 * Sets lastId after a refresh; unlike postLoadingLastId, the id is non-null.
 */
package ru.galnelio.osnova.mvvm.model

fun SearchModel.DataLoader.postRefreshLastId(
    id: Int
) {
    lastId.value = id
}
