/*
 * Stores one promotional ad as a flat, fully mutable row built from an sdk Booster. fromBooster
 * reads the ad, its optional contents and their data block, and copies the scalar values across.
 * It turns nested subsites into Embeds.ViewsPromoSubsite and images into Embeds.DBThumb through a
 * ThumbMapper, then stamps the current time. equals and hashCode cover every field, inAppAddedTime
 * included, so two rows built from the same Booster in different milliseconds are not equal.
 */
package ru.galnelio.osnova.db.entities

import ru.galnelio.osnova.db.Embeds
import ru.galnelio.osnova.mapper.embeds.ExternalServiceMapper
import ru.galnelio.osnova.mapper.embeds.ThumbMapper
import ru.galnelio.osnova.sdk.model.Booster

/**
 * Has only a no-argument constructor, so every property starts at its default and is filled in
 * afterwards, as fromBooster does inside apply.
 */
class DBViewsPromo {
    var promoId: Long = 0L // id
    var mode: String? = null // mode
    var version: Int? = null // version
    var hash: String? = null // hash
    var uid: String? = null // uid
    var location: String? = null // location
    var price: String? = null // price
    var priceNumber: Int? = null // priceNumber
    var date: String? = null // date
    var timestamp: Long? = null
    var city: String? = null
    var salary: String? = null
    var company: Embeds.ViewsPromoSubsite? = null
    var subsite: Embeds.ViewsPromoSubsite? = null
    var link: String? = null // link
    var title: String? = null // title
    var buttonTextValuePosition: Int? = null
    var description: String? = null // description
    var image: Embeds.DBThumb? = null // image

    /**
     * Milliseconds since the epoch at the moment fromBooster ran; it stays 0 for an instance
     * created any other way.
     */
    var inAppAddedTime: Long = 0L

    /**
     * Field-by-field comparison; company, subsite and image rely on the equals of their Embeds
     * types.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBViewsPromo) return false

        if (promoId != other.promoId) return false
        if (mode != other.mode) return false
        if (version != other.version) return false
        if (hash != other.hash) return false
        if (uid != other.uid) return false
        if (location != other.location) return false
        if (price != other.price) return false
        if (priceNumber != other.priceNumber) return false
        if (date != other.date) return false
        if (timestamp != other.timestamp) return false
        if (city != other.city) return false
        if (salary != other.salary) return false
        if (company != other.company) return false
        if (subsite != other.subsite) return false
        if (link != other.link) return false
        if (title != other.title) return false
        if (buttonTextValuePosition != other.buttonTextValuePosition) return false
        if (description != other.description) return false
        if (image != other.image) return false
        if (inAppAddedTime != other.inAppAddedTime) return false

        return true
    }

    /**
     * Uses the same field order as equals, a 31 multiplier and 0 for each null; promoId and
     * inAppAddedTime are Longs hashed by XORing their upper and lower 32 bits.
     */
    override fun hashCode(): Int {
        var result = promoId.hashCode()
        result = 31 * result + (mode?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (hash?.hashCode() ?: 0)
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (price?.hashCode() ?: 0)
        result = 31 * result + (priceNumber?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (salary?.hashCode() ?: 0)
        result = 31 * result + (company?.hashCode() ?: 0)
        result = 31 * result + (subsite?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (buttonTextValuePosition?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + inAppAddedTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "DBViewsPromo(id=$promoId, mode=$mode, version=$version, hash=$hash, uid=$uid, location=$location, price=$price, priceNumber=$priceNumber, date=$date, timestamp=$timestamp, city=$city, salary=$salary, company=$company, subsite=$subsite, link=$link, title=$title, buttonTextValuePosition=$buttonTextValuePosition, description=$description, image=$image, inAppAddedTime=$inAppAddedTime)"
    }

    companion object {
        // One row per ad, stamped with the time it was stored.
        fun fromBooster(booster: Booster): DBViewsPromo {
            // A fresh ThumbMapper is built on each call and is used for both subsite avatars and
            // the main image.
            val thumbs = ThumbMapper(ExternalServiceMapper())
            // When contents is missing, data is null and every data-derived field ends up null,
            // but promoId, hash and uid are still taken from the ad and the booster.
            val data = booster.ad.contents?.data
            // Local helper shared by company and subsite: a null input gives null, otherwise it
            // keeps the name and the verification flag and converts the avatar data through the
            // same mapper.
            fun subsite(s: Booster.Subsite?) = s?.let { Embeds.ViewsPromoSubsite(it.name, thumbs.convert(it.avatar?.data), it.isVerified) }
            return DBViewsPromo().apply {
                promoId = booster.ad.id
                mode = booster.ad.contents?.mode
                version = booster.ad.contents?.version
                hash = booster.ad.hash
                uid = booster.uid
                location = data?.location
                price = data?.price
                priceNumber = data?.priceNumber
                // The date is split into its display string and its numeric timestamp, and both
                // are null when data or date is absent.
                date = data?.date?.string
                timestamp = data?.date?.timestamp
                city = data?.city
                salary = data?.salary
                company = subsite(data?.company)
                subsite = subsite(data?.subsite)
                link = data?.link
                title = data?.title
                buttonTextValuePosition = data?.buttonTextValuePosition
                description = data?.description
                image = thumbs.convert(data?.image?.data)
                // Set last, from the clock at build time rather than from the ad.
                inAppAddedTime = System.currentTimeMillis()
            }
        }
    }


}
