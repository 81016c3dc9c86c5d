/*
 * Asks auth to update the subsite with null and adult set to true.
 */
package ru.galnelio.osnova.mvvm.model

internal suspend fun ProfileVotesModel.setAdultSubsite() {
    auth.updateSubsite(null, true)
}
