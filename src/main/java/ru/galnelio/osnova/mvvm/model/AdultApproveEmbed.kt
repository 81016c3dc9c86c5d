package ru.galnelio.osnova.mvvm.model

fun EntryModel.adultApproveEmbed() {
    // Sets the current subsite's adult flag to true.
    auth.subsite?.isAdult = true
}
