package ru.galnelio.osnova.mvvm.model

fun EntryModel.adultApproveEmbed() {
    // Sets the adult flag to true, with null as the first argument.
    auth.setAdult(null, true)
}
