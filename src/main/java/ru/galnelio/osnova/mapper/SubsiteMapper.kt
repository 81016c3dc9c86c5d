/*
 * Turns a possibly null API subsite into its database entity, filling defaults so that a null
 * input still gives a complete row. Nested parts go to injected mappers: cover, contacts,
 * counters, comment editor and ban info. Several values have ordered fallbacks: avatar, karma and
 * counters.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.leonardo.LeonardoOsnova
import ru.galnelio.osnova.mapper.embeds.DBBannedInfoOldMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCommentEditorMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteContactMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersOldMapper
import ru.galnelio.osnova.mapper.embeds.ThumbMapper
import ru.galnelio.osnova.sdk.model.Subsite
import ru.galnelio.osnova.storage.RepoTags

/**
 * The injected mappers convert only nested parts; this class chooses their inputs and any
 * fallbacks.
 */
class SubsiteMapper @Inject constructor(
    private val thumbMapper: ThumbMapper,
    private val subsiteContactMapper: SubsiteContactMapper,
    private val subsiteCountersOldMapper: SubsiteCountersOldMapper,
    private val subsiteCommentEditorMapper: SubsiteCommentEditorMapper,
    private val dbBannedInfoOldMapper: DBBannedInfoOldMapper
) : Mapper<Subsite?, DBSubsite> {

    /**
     * A null subsite is allowed. this?. is then null throughout, so the id becomes 0, the type -2,
     * every listed boolean false and activeUntil 0. The repo tags are still built from a null id,
     * and thumbMapper.convert still runs with a null cover.
     */
    override fun convert(subsite: Subsite?): DBSubsite = with(subsite) {
        return@with DBSubsite(
            id = this?.id ?: 0,
            type = this?.type ?: -2,
            url = this?.url,
            name = this?.name,
            description = this?.description,
            rules = this?.rules,
            avatarUrl = this?.avatarUrl ?: LeonardoOsnova.getCropUrl(this?.avatar?.data?.uuid, 310),
            karma = this?.karma ?: this?.rating ?: 0,
            isFavorited = this?.isFavorited ?: false,
            isMuted = this?.isMuted ?: false,
            isVerified = this?.isVerified ?: false,
            isEnableWriting = this?.isEnableWriting ?: false,
            isBanned = this?.isBanned ?: false,
            isSubscribed = this?.isSubscribed ?: false,
            isUnsubscribable = this?.isUnsubscribable ?: false,
            isSubscribedToNewPosts = this?.isSubscribedToNewPosts ?: false,
            isSubsitesTuned = this?.isSubsitesTuned ?: false,
            created = this?.created,
            pushTopic = this?.pushTopic,
            userHash = this?.userHash,
            messengerHash = this?.messengerHash,
            messengerHashExpirationTime = this?.messengerHashExpirationTime,
            isPlus = this?.isPlus ?: false,
            activeUntil = this?.activeUntil ?: 0,
            canChangeAvatar = this?.canChangeAvatar ?: false,
            canChangeCover = this?.canChangeCover ?: false,
            isOnline = this?.isOnline ?: false,
            onlineStatusText = this?.onlineStatusText,
            isAvailableForMessenger = this?.isAvailableForMessenger ?: false,
            subscribersAvatars = this?.subscribersAvatars?.map { avatar ->
                (avatar.avatarUrl ?: LeonardoOsnova.getCropUrl(avatar.avatar?.data?.uuid, 310))
                    .takeIf { !it.isNullOrEmpty() }
                    ?: "https://null"
            },
            socialAccounts = this?.socialAccounts,
            userHashes = this?.userHashes,
            hashtags = this?.hashtags,
            threeSubscribersTag = RepoTags.subsiteThreeSubscribers(this?.id),
            threeSubscriptionsTag = RepoTags.subsiteThreeSubscriptions(this?.id),
            cover = thumbMapper.convert(this?.cover?.data),
            contacts = this?.contacts?.let { subsiteContactMapper.convert(it) },
            counters = this?.counters?.let { subsiteCountersOldMapper.convert(it) }
                ?: Embeds.SubsiteCounters(
                    this?.entriesCount,
                    this?.commentsCount,
                    0,
                    this?.eventsCount,
                    this?.vacanciesCount,
                    this?.subscribersCount,
                    this?.subscriptionsCount,
                    Embeds.SubsiteCountersVotes(0)
                ),
            commentEditor = this?.commentEditor?.let { subsiteCommentEditorMapper.convert(it) },
            bannedInfo = this?.bannedInfo?.let { dbBannedInfoOldMapper.convert(it) }
        )
    }
}
