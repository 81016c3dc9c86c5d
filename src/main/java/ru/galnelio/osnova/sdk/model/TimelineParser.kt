/*
 * Splits a decoded Timeline into typed lists and records where each kind of block sat in its item
 * list. All the work happens once, in the constructor. Each item is matched by its type string,
 * and its data is decoded with the supplied Gson into entries, flash, vacancies, events or rating.
 * Events and vacancies blocks carry a nested item list whose members are filtered by type again.
 * Decoding errors are swallowed, so a bad item is dropped without stopping the parse. A null
 * timeline leaves every list empty and both cursors at zero.
 */
package ru.galnelio.osnova.sdk.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class TimelineParser(val gson: Gson, timeline: Timeline?) {
    companion object {
        private const val TYPE_ENTRY = "entry"
        private const val TYPE_ONBOARDING = "onboarding"
        private const val TYPE_FLASH = "flash"
        private const val TYPE_VACANCIES = "vacancies"
        private const val TYPE_VACANCY = "vacancy"
        private const val TYPE_RATING = "rating"
        private const val TYPE_EVENTS = "events"
        private const val TYPE_EVENT = "event"
    }

    /**
     * Each position is an index into timeline.items that counts every item, or -1 when that block
     * type never appeared. A later block of the same type overwrites an earlier index.
     */
    var onboardingPosition: Int = -1
    var flashPosition: Int = -1
    var vacanciesPosition: Int = -1
    var eventsPosition: Int = -1
    var boosterPosition: Int = -1
    /**
     * Unlike the other positions, these two start at fixed values and the constructor never
     * changes them.
     */
    var subscribeBannerPosition: Int = 10
    var rateBannerPosition = 13
    var ratingBlockPosition = -1

    /**
     * Every decoded flash block is added here, while flashPosition keeps only the index of the
     * last one.
     */
    var flash: ArrayList<EntryV2> = arrayListOf()
    var entries: ArrayList<EntryV2> = arrayListOf()
    var vacancies: ArrayList<VacancyV2> = arrayListOf()
    var events: ArrayList<EventV2> = arrayListOf()
    var rating: Rating? = null

    /**
     * Falls back to zero when the timeline or its own field is null.
     */
    var lastId: Int
    var lastSortingValue: Double

    init {
        lastId = timeline?.lastId ?: 0
        lastSortingValue = timeline?.lastSortingValue ?: 0.0

        timeline?.items?.forEachIndexed { index, item ->
            when (item.type) {
                TYPE_RATING -> {
                    try {
                        // Set before decoding so it can be rolled back in the catch if Gson
                        // throws.
                        ratingBlockPosition = index
                        rating = gson.fromJson(item.data, Rating::class.java)
                    } catch (e: Exception) {
                        ratingBlockPosition = -1
                        rating = null
                    }
                }
                TYPE_EVENTS -> {
                    // Recorded even when the nested list fails to decode, so this position can be
                    // set while events stays empty.
                    eventsPosition = index
                    var inners: List<ConsolidatedItem>? = null
                    try {
                        val typeToken = object : TypeToken<List<ConsolidatedItem>>() {}
                        // The TypeToken keeps the generic List element type, which a plain class
                        // literal would lose to erasure.
                        inners = gson.fromJson(item.data, typeToken.type)
                    } catch (e: Exception) {
                    }

                    inners?.forEach {
                        // Inner items of any other type are skipped silently.
                        if (it.type == TYPE_EVENT) {
                            var event: EventV2? = null
                            try {
                                event = gson.fromJson(it.data, EventV2::class.java)
                            } catch (e: Exception) { }

                            if (event != null)
                                events.add(event)
                        }
                    }
                }
                TYPE_ONBOARDING -> {
                    onboardingPosition = index
                }
                TYPE_VACANCIES -> {
                    vacanciesPosition = index
                    var inners: List<ConsolidatedItem>? = null
                    try {
                        val typeToken = object : TypeToken<List<ConsolidatedItem>>() {}
                        inners = gson.fromJson(item.data, typeToken.type)
                    } catch (e: Exception) {
                    }

                    inners?.forEach {
                        if (it.type == TYPE_VACANCY) {
                            var vacancy: VacancyV2? = null
                            try {
                                vacancy = gson.fromJson(it.data, VacancyV2::class.java)
                            } catch (e: Exception) { }

                            if (vacancy != null)
                                vacancies.add(vacancy)
                        }
                    }
                }
                TYPE_FLASH -> {
                    flashPosition = index
                    val newFlash = try {
                        gson.fromJson(item.data, EntryV2::class.java)
                    } catch (e: Exception) { null }
                    if (newFlash != null)
                        flash.add(newFlash)
                }
                // Entries get no position. For example, items [entry, flash, entry] give two
                // entries, one flash and flashPosition 1.
                TYPE_ENTRY -> {
                    val newEntry = try {
                        gson.fromJson(item.data, EntryV2::class.java)
                    } catch (e: Exception) { null }
                    if (newEntry != null)
                        entries.add(newEntry)
                }
            }
        }
    }
}
