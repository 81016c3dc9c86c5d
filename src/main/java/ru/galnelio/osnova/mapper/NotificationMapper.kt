/*
 * Turns an API notification into its database row; the in-app tag is empty unless convertWithTag
 * sets it afterwards.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBNotification
import ru.galnelio.osnova.mapper.embeds.DBNotificationUserMapper
import ru.galnelio.osnova.sdk.model.Notification

class NotificationMapper @Inject constructor(private val dbNotificationUserMapper: DBNotificationUserMapper) : Mapper<Notification, DBNotification> {
    override fun convert(data: Notification): DBNotification = with(data) {
        // text falls back to markdown when text is null. A comment anchor in the URL becomes a
        // query parameter, so ".../123#comment-45" becomes ".../123?comment=45". Only the first
        // user is kept, and the user is null for a null or empty list.
        DBNotification(
            id = id,
            groupId = lastId,
            type = type,
            date = date,
            text = text ?: markdown,
            markdown = markdown,
            commentText = commentText,
            url = url?.replace("#comment-", "?comment="),
            icon = icon,
            color = color,
            user = users?.firstOrNull()?.let { dbNotificationUserMapper.convert(it) },
            inAppTagName = "",
            inAppExpanded = false
        )
    }

    /**
     * Overwrites the empty tag set by convert.
     */
    fun convertWithTag(data: Notification, tag: String): DBNotification {
        return convert(data).apply {
            inAppTagName = tag
        }
    }
}
