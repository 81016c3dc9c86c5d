package ru.galnelio.osnova.mvvm.model

fun SearchModel.setAdultApproved() {
    auth.update(null, true)
}
