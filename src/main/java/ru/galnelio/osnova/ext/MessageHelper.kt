/*
 * Turns messenger system messages, stored as a type number plus parameter JSON, into Russian
 * display text and an optional cropped picture URL. It also picks the preview line for a channel.
 * buildLastMessageText parses the last message through getSystemMessageData with markdown off and
 * uses the result only for some channels. getSystemMessageData decodes the JSON with Gson and
 * builds one sentence per known type.
 */
package ru.galnelio.osnova.ext

import com.google.gson.Gson
import ru.galnelio.osnova.db.pojo.MessengerChannelPOJO
import ru.galnelio.osnova.ktx.pluralize
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.sdk.model.messenger.Message

object MessageHelper {
    /**
     * The system text is used only when idOriginal is non-empty and equals channelId. Otherwise,
     * or when that text is null, the raw last message text is returned. A null pojo yields null.
     */
    fun buildLastMessageText(gson: Gson, pojo: MessengerChannelPOJO?): String? {
        val lastMessageType = pojo?.lastMessage?.type
        val lastMessageParamsJson = pojo?.lastMessage?.paramsJson
        val symd = getSystemMessageData(gson, lastMessageType, lastMessageParamsJson, false)

        return if (!pojo?.idOriginal.isNullOrEmpty() && pojo?.idOriginal == pojo?.channelId) {
            symd?.text
        } else {
            pojo?.lastMessage?.text
        } ?: pojo?.lastMessage?.text
    }

    fun getSystemMessageData(gson: Gson, type: Int?, paramsJson: String?, markdown: Boolean = true): Message.SystemMessageData? {
        // Gson returns null for null JSON, which makes the method return null before the type is
        // checked; malformed JSON throws JsonSyntaxException.
        val params = gson.fromJson(paramsJson, Message.Params::class.java)

        params?.let { pms ->
            val user = pms.user
            val members = pms.members
            val member = pms.member
            val channel = pms.channel
            val title = pms.title
            val picture = pms.picture ?: pms.channel?.pictureData

            // The acting user is removed from the members so the user is not named twice.
            val filteredMembers = members?.filter { user?.id != it.id }
            val takeMembers = filteredMembers?.take(2)
            // Example: five members besides the user give two named members and a takeDiff of 3,
            // which is appended as a pluralized count.
            val takeDiff = (filteredMembers?.size ?: 0) - (takeMembers?.size ?: 0)

            // Types not listed, such as 3, fall to else and give null text, which later becomes
            // the unsupported-message placeholder.
            val text = when (type) {
                null -> null
                1 -> {
                    // Type 1 needs both the user and at least one other member; otherwise the text
                    // is null.
                    if (user != null && !filteredMembers.isNullOrEmpty()) {
                        val u1 = Message.getMarkdownForSubsite(user.id, user.title, markdown)
                        val u2 = takeMembers?.joinToString { u -> Message.getMarkdownForSubsite(u.id, u.title, markdown) }
                        "$u1 добавил $u2" + (takeDiff.takeIf { it > 0 }?.let { " и еще ${it.pluralize(arrayOf("участника", "участников", "участника"))}" } ?: "")
                    } else null
                }

                2 -> {
                    if (user != null && member != null) {
                        val u1 = Message.getMarkdownForSubsite(user.id, user.title, markdown)
                        val u2 = Message.getMarkdownForSubsite(member.id, member.title, markdown)
                        "$u1 удалил $u2"
                    } else null
                }

                4 -> {
                    if (user != null) {
                        val u1 = Message.getMarkdownForSubsite(user.id, user.title, markdown)
                        "$u1 вышел из чата"
                    } else null
                }

                5 -> {
                    if (user != null && channel != null) {
                        val u1 = Message.getMarkdownForSubsite(user.id, user.title, markdown)
                        val c1 = Message.getMarkdownBold(channel.title, markdown)
                        // The "together with" clause appears only when other members exist, and
                        // the count suffix only when more than two exist.
                        val many = if (filteredMembers.orEmpty().size > 0) {
                            val u2 = takeMembers?.joinToString { u -> Message.getMarkdownForSubsite(u.id, u.title, markdown) }
                            " вместе с $u2" + (takeDiff.takeIf { it > 0 }?.let { " и еще ${it.pluralize(arrayOf("участником", "участниками", "участниками"))}" } ?: "")
                        } else ""
                        "$u1 создал чат $c1$many"
                    } else null
                }

                6 -> {
                    if (user != null && title != null) {
                        val u1 = Message.getMarkdownForSubsite(user.id, user.title, markdown)
                        val c1 = Message.getMarkdownBold(title, markdown)
                        "$u1 изменил название чата на $c1"
                    } else if (user != null && (title != null || picture != null)) {
                        val u1 = Message.getMarkdownForSubsite(user.id, user.title, markdown)
                        "$u1 изменил изображение чата"
                    } else null
                }

                else -> null
            }

            var pictureUrl: String? = null
            if (picture != null) {
                pictureUrl = picture.data?.uuid
                pictureUrl = LeonardoOsnova.getCropUrl(pictureUrl, 310)
            }
            // A missing type yields no text; a known type without text falls back to the placeholder
            return Message.SystemMessageData(text ?: if (type != null) "Сообщение не поддерживается" else null, pictureUrl)
        }

        // Reached only when the parsed params are null.
        return null
    }
}
