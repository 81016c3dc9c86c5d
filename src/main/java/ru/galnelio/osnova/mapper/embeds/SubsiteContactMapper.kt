/*
 * Copies SDK SubsiteContacts into the SubsiteContact embed, flattening the optional site into
 * siteTitle and siteUrl, which are both null when site is absent.
 */
package ru.galnelio.osnova.mapper.embeds

import ru.galnelio.osnova.db.Embeds.SubsiteContact
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.SubsiteContacts
import javax.inject.Inject

class SubsiteContactMapper @Inject constructor() : Mapper<SubsiteContacts, SubsiteContact> {
    override fun convert(data: SubsiteContacts) = SubsiteContact(
        socials = data.socials,
        siteTitle = data.site?.title,
        siteUrl = data.site?.url,
        email = data.email,
        contacts = data.contacts
    )
}
