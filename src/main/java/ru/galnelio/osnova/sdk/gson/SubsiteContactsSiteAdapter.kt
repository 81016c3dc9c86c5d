/*
 * Deserializes SubsiteContacts.Site, mapping any non-object JSON value to null.
 */
package ru.galnelio.osnova.sdk.gson

import ru.galnelio.osnova.sdk.model.SubsiteContacts

class SubsiteContactsSiteAdapter : ObjectOrNullAdapter<SubsiteContacts.Site>(SubsiteContacts.Site::class.java)
