/*
 * Records through the model's auth object that adult content is approved.
 */
package ru.galnelio.osnova.mvvm.model.homechild

import ru.galnelio.osnova.mvvm.model.HomeChildModel

internal suspend fun HomeChildModel.approveAdultContent() {
    auth.setAdultContentApproved(null, true)
}
