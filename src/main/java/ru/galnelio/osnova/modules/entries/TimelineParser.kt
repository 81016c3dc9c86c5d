/*
 * Decodes a Timeline's mixed items in the constructor, switching on each item's type string and
 * parsing its data with Gson. Entries, flash entries, vacancies, events and the rating each go
 * into their own holder. The constructor also records where a block appeared. Vacancies, events
 * and rating are positioned by the count of entries parsed before them, while flash and onboarding
 * use the raw item index. Any decode exception is swallowed, so a malformed item is dropped and
 * unknown types are ignored.
 */
package ru.galnelio.osnova.modules.entries

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.galnelio.osnova.sdk.model.ConsolidatedItem
import ru.galnelio.osnova.sdk.model.EntryV2
import ru.galnelio.osnova.sdk.model.EventV2
import ru.galnelio.osnova.sdk.model.Rating
import ru.galnelio.osnova.sdk.model.Timeline
import ru.galnelio.osnova.sdk.model.VacancyV2
import ru.galnelio.osnova.sdk.model.results.EventResultTimeLine

class TimelineParser(private val gson: Gson, timeline: Timeline?) {

    private var defaultLimit = 2
    private var pageLimit = 7

    /**
     * -1 means that block type was not seen; ratingIndex also goes back to -1 when its data fails
     * to decode.
     */
    private var onboardingIndex = -1
    private var flashIndex = -1
    private var vacanciesIndex = -1
    private var eventsIndex = -1
    private var ratingIndex = -1

    private val flashEntries = ArrayList<EntryV2>()
    val entries = ArrayList<EntryV2>()

    private val vacancies = ArrayList<VacancyV2>()
    private val events = ArrayList<EventV2>()
    /**
     * Falls back to 0 when the timeline or its lastId is missing.
     */
    private val lastId = timeline?.lastId ?: 0
    private val lastSortingValue = timeline?.lastSortingValue ?: 0.0
    private var rating: Rating? = null
    private var eventsLastId: Int? = null

    init {
        // Counts the entries that decoded successfully so far; a block met after three good
        // entries is recorded at index 3.
        var entriesI = 0

        timeline?.items?.forEachIndexed { index, it ->
            when (it.type) {
                "entry" -> {
                    val entry = try {
                        gson.fromJson(it.data, EntryV2::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    entry?.let {
                        // The counter rises only for decoded entries, so a malformed entry does
                        // not shift later block positions.
                        entriesI++
                        entries.add(it)
                    }
                }
                "rating" -> {
                    // Set before decoding, then reset to -1 in the catch, so a broken rating
                    // leaves no position behind.
                    ratingIndex = entriesI
                    rating = try {
                        gson.fromJson(it.data, Rating::class.java)
                    } catch (e: Exception) {
                        ratingIndex = -1
                        null
                    }
                }
                "flash" -> {
                    // This is the raw position in timeline.items, set even if the data fails to
                    // decode; a later flash item overwrites it.
                    flashIndex = index
                    val entry = try {
                        gson.fromJson(it.data, EntryV2::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    entry?.let {
                        flashEntries.add(it)
                    }
                }
                "vacancies" -> {
                    vacanciesIndex = entriesI
                    val list = try {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // ConsolidatedItem objects rather than plain maps.
                        @Suppress("UNCHECKED_CAST")
                        gson.fromJson(
                            it.data,
                            object : TypeToken<List<ConsolidatedItem>>() {}.type
                        ) as List<ConsolidatedItem>
                    } catch (e: Exception) {
                        null
                    }
                    list?.forEach {
                        // Only nested items of type vacancy are kept, and one that fails to decode
                        // is skipped without affecting the rest.
                        if (it.type == "vacancy") {
                            val vacancy = try {
                                gson.fromJson(it.data, VacancyV2::class.java)
                            } catch (e: Exception) {
                                null
                            }
                            vacancy?.let { vacancies.add(it) }
                        }
                    }
                }
                "events" -> {
                    eventsIndex = entriesI
                    val resultTimeLine = try {
                        @Suppress("UNCHECKED_CAST")
                        gson.fromJson(it.data, object : TypeToken<EventResultTimeLine>() {}.type) as EventResultTimeLine
                    } catch (e: Exception) {
                        null
                    }
                    // Null event items or items without data are skipped.
                    resultTimeLine?.items?.forEach {
                        it?.data?.let { events.add(it) }
                    }

                    // Stays null if the events block failed to parse.
                    eventsLastId = resultTimeLine?.lastId
                }
                "onboarding" -> onboardingIndex = index
            }
        }
    }

    companion object

}
