/*
 * Sends the tune catalog map to the bot API's user tune endpoint.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.sdk.API

internal suspend fun saveTuneCatalog(catalog: HashMap<String, String> ) {
    API.getInstance().botApi.userMeTuneCatalog(catalog)
}
