/*
 * Turns a network SubsiteV2 model into the DBSubsite database entity. Nested parts (cover,
 * contacts, counters, comment editor, ban info) go to injected embed mappers. All work happens in
 * one call to convert. The class holds no state beyond its mappers, so one instance can be reused
 * for any number of subsites.
 */
package ru.galnelio.osnova.mapper

import javax.inject.Inject
import ru.galnelio.osnova.db.entities.DBSubsite
import ru.galnelio.osnova.mapper.embeds.DBBannedInfoMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCommentEditorMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteContactMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersMapper
import ru.galnelio.osnova.mapper.embeds.SubsiteCountersOldMapper
import ru.galnelio.osnova.mapper.embeds.ThumbMapper
import ru.galnelio.osnova.sdk.model.SubsiteV2
import ru.galnelio.osnova.storage.RepoTags

/**
 * Each constructor dependency is used exactly once inside convert. ThumbMapper handles the cover
 * image, and the two counter mappers cover the newer and older counter shapes.
 */
class SubsiteV2Mapper @Inject constructor(
    private val thumbMapper: ThumbMapper,
    private val subsiteContactMapper: SubsiteContactMapper,
    private val subsiteCountersMapper: SubsiteCountersMapper,
    private val subsiteCountersOldMapper: SubsiteCountersOldMapper,
    private val subsiteCommentEditorMapper: SubsiteCommentEditorMapper,
    private val dbBannedInfoMapper: DBBannedInfoMapper
): Mapper<SubsiteV2, DBSubsite> {
    /**
     * Accepts null and then builds an entity of defaults: id 0, type -2, karma and activeUntil 0,
     * and most flags false but isBlurNsfw true. isSubscribed, isPlus and similar fields stay null.
     * Social accounts prefer contacts.socials over the top-level socialAccounts list. Counters
     * fall back to fromSubscribers(counterSubscribers) when the counters object is absent. The
     * subtype is matched by enum constant name, so valueOf throws if DBSubsite.SubsiteSubType has
     * no constant with that name. Both RepoTags tags are derived from the id even when it is null.
     */
    override fun convert(v: SubsiteV2?) = DBSubsite(
        id = v?.id ?: 0,
        url = v?.url,
        type = v?.type ?: -2,
        isAdult = v?.isAdult ?: false,
        created = v?.created,
        name = v?.name,
        description = v?.description,
        rules = v?.rules,
        avatarUrl = DBSubsite.avatarUrl(v),
        karma = v?.rating ?: 0L,
        isMuted = v?.isMuted ?: false,
        isVerified = v?.isVerified ?: false,
        isEnableWriting = v?.isEnableWriting ?: false,
        isBanned = v?.isBanned ?: false,
        isSubscribed = v?.isSubscribed,
        isRecommended = v?.isRecommended ?: false,
        isFavorited = v?.isFavorited ?: false,
        isUnsubscribable = v?.isUnsubscribable ?: false,
        isSubscribedToNewPosts = v?.isSubscribedToNewPosts,
        isSubsitesTuned = v?.isSubsitesTuned ?: false,
        pushTopic = v?.pushTopic,
        userHash = v?.userHash,
        messengerHash = v?.messengerHash,
        isPlus = v?.isPlus,
        activeUntil = v?.activeUntil ?: 0L,
        messengerHashExpirationTime = v?.messengerHashExpirationTime,
        canChangeAvatar = v?.canChangeAvatar ?: false,
        canChangeCover = v?.canChangeCover ?: false,
        isOnline = v?.isOnline ?: false,
        onlineStatusText = v?.onlineStatusText,
        isAvailableForMessenger = v?.isAvailableForMessenger ?: false,
        subscribersAvatars = v?.getSubscribersAvatarsList(),
        socialAccounts = v?.contacts?.socials ?: v?.socialAccounts,
        userHashes = v?.userHashes,
        hashtags = v?.hashtags,
        threeSubscribersTag = RepoTags.subsiteThreeSubscribers(v?.id),
        threeSubscriptionsTag = RepoTags.subsiteThreeSubscriptions(v?.id),
        isBlurNsfw = v?.isBlurNsfw ?: true,
        hidePromoBlocks = v?.hidePromoBlocks ?: false,
        isNameWasChanged = v?.isNameWasChanged,
        nameChangeNextDate = v?.nameChangeNextDate,
        cover = thumbMapper.convert(v?.cover?.data),
        contacts = v?.contacts?.let { subsiteContactMapper.convert(it) },
        counters = v?.counters?.let { subsiteCountersMapper.convert(it) } ?: subsiteCountersOldMapper.fromSubscribers(v?.counterSubscribers),
        subsiteSubType = v?.subsiteSubType?.let { DBSubsite.SubsiteSubType.valueOf(it.name) },
        commentEditor = v?.commentEditor?.let { subsiteCommentEditorMapper.convert(it) },
        bannedInfo = v?.bannedInfo?.let { dbBannedInfoMapper.convert(it) },
    )
}
