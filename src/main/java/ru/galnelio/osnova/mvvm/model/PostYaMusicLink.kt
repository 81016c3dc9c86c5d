/*
 * Forwards a non-null link as a one-off message event and drops null.
 */
package ru.galnelio.osnova.mvvm.model

import ru.galnelio.osnova.ktx.postEvent

internal fun SearchHashtagModel.postYaMusicLink(url: String?) {
    url?.let { messageEvent.postEvent(it) }
}
