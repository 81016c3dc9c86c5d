/*
 * Holds one vacancy row as a plain class whose equals, hashCode and toString are written out by
 * hand over every constructor field. Two instances match only when all 21 fields match, including
 * the mutable favoritesCount, isFavorited, inAppPosition and inAppTagName. Optional data is
 * nullable and defaults to null, while vacancyId has no default and must be supplied.
 */
package ru.galnelio.osnova.db.entities

import ru.galnelio.osnova.db.Embeds

/**
 * The four var fields can change after construction, and equality and the hash both read them. An
 * instance should therefore not be changed while it is a hash-set element or a map key, or lookups
 * will miss it.
 */
class DBVacancy(
        val boosterId: Long = 0L,

        val vacancyId: Int,
        val title: String? = null,
        val salaryTo: Long? = null,
        val salaryFrom: Long? = null,
        val salaryText: String? = null,
        val areaId: Long? = null,
        val areaText: String? = null,
        val scheduleId: Long? = null,
        val scheduleText: String? = null,
        val entryId: Int? = null,
        val cityId: Long? = null,
        val cityName: String? = null,
        var favoritesCount: Int? = null,
        var isFavorited: Boolean = false,
        val url: String? = null,
        val city: String? = null,
        val salary: String? = null,

        val company: Embeds.DBCompany? = null,

        var inAppPosition: Int = 0,
        var inAppTagName: String = ""
) {
    /**
     * Compares the fields in declaration order and returns at the first difference; company is
     * compared through the equals of Embeds.DBCompany.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBVacancy) return false

        if (boosterId != other.boosterId) return false
        if (vacancyId != other.vacancyId) return false
        if (title != other.title) return false
        if (salaryTo != other.salaryTo) return false
        if (salaryFrom != other.salaryFrom) return false
        if (salaryText != other.salaryText) return false
        if (areaId != other.areaId) return false
        if (areaText != other.areaText) return false
        if (scheduleId != other.scheduleId) return false
        if (scheduleText != other.scheduleText) return false
        if (entryId != other.entryId) return false
        if (cityId != other.cityId) return false
        if (cityName != other.cityName) return false
        if (favoritesCount != other.favoritesCount) return false
        if (isFavorited != other.isFavorited) return false
        if (url != other.url) return false
        if (city != other.city) return false
        if (salary != other.salary) return false
        if (company != other.company) return false
        if (inAppPosition != other.inAppPosition) return false
        if (inAppTagName != other.inAppTagName) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, with the usual 31 multiplier; a null field
     * adds 0 and isFavorited adds 1 or 0. For example, boosterId 0 and vacancyId 5 give 0 after
     * the first step and 5 after the second, then 155 once the null title adds 0.
     */
    override fun hashCode(): Int {
        var result = boosterId.hashCode()
        result = 31 * result + vacancyId
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (salaryTo?.hashCode() ?: 0)
        result = 31 * result + (salaryFrom?.hashCode() ?: 0)
        result = 31 * result + (salaryText?.hashCode() ?: 0)
        result = 31 * result + (areaId?.hashCode() ?: 0)
        result = 31 * result + (areaText?.hashCode() ?: 0)
        result = 31 * result + (scheduleId?.hashCode() ?: 0)
        result = 31 * result + (scheduleText?.hashCode() ?: 0)
        result = 31 * result + (entryId?.hashCode() ?: 0)
        result = 31 * result + (cityId?.hashCode() ?: 0)
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (favoritesCount?.hashCode() ?: 0)
        result = 31 * result + (if (isFavorited) 1 else 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (city?.hashCode() ?: 0)
        result = 31 * result + (salary?.hashCode() ?: 0)
        result = 31 * result + (company?.hashCode() ?: 0)
        // Int fields such as vacancyId and inAppPosition are added directly, and any overflow
        // wraps as normal Int arithmetic.
        result = 31 * result + inAppPosition
        result = 31 * result + inAppTagName.hashCode()
        return result
    }

    /**
     * Prints vacancyId as id, areaId as area and scheduleId as schedule, so these labels differ
     * from the property names.
     */
    override fun toString(): String {
        return "DBVacancy(boosterId=$boosterId, id=$vacancyId, title=$title, salaryTo=$salaryTo, salaryFrom=$salaryFrom, salaryText=$salaryText, area=$areaId, areaText=$areaText, schedule=$scheduleId, scheduleText=$scheduleText, entryId=$entryId, cityId=$cityId, cityName=$cityName, favoritesCount=$favoritesCount, isFavorited=$isFavorited, url=$url, city=$city, salary=$salary, company=$company, inAppPosition=$inAppPosition, inAppTagName=$inAppTagName)"
    }

}
