/*
 * Copies a notification's user id, name and avatar URL into its database embed, one field to one
 * field, with no injected dependencies.
 */
package ru.galnelio.osnova.mapper.embeds

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds.DBNotificationUser
import ru.galnelio.osnova.mapper.Mapper
import ru.galnelio.osnova.sdk.model.Notification.User

class DBNotificationUserMapper @Inject constructor() : Mapper<User, DBNotificationUser> {

    override fun convert(data: User) = DBNotificationUser(
        id = data.id,
        name = data.name,
        avatarUrl = data.avatarUrl
    )
}
