/*
 * Parses a Timeline's mixed items in the constructor and exposes the results as public lists and
 * fields. Each item is routed by its type string and decoded with Gson; a failed decode drops just
 * that item. Block positions for vacancies, events and rating are nullable and count only the
 * entries decoded before them. News blocks append their entries and record their own lastId.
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

class TimelineParser2(private val gson: Gson, timeline: Timeline?) {

    /**
     * An absent timeline gives an empty list, so init simply does nothing.
     */
    val items = timeline?.items ?: emptyList()

    val entries = mutableListOf<EntryV2>()
    val flashEntries = mutableListOf<EntryV2>()
    val newsEntries = mutableListOf<EntryV2>()

    val vacancies = mutableListOf<VacancyV2>()
    val events = mutableListOf<EventV2>()

    val lastId = timeline?.lastId ?: 0
    val lastSortingValue = timeline?.lastSortingValue ?: 0.0
    var newsLastId: Int? = null

    var vacanciesIndex: Int? = null
    var eventsIndex: Int? = null
    var ratingIndex: Int? = null

    var rating: Rating? = null
    var eventsLastId: Int? = null

    init {
        // Counts decoded entries, which serve as insertion positions for the blocks that follow.
        var entriesI = 0
        items.forEachIndexed { _, it ->
            when (it.type) {
                "entry" -> try {
                    gson.fromJson(it.data, EntryV2::class.java)?.also {
                        entriesI++
                        entries.add(it)
                    }
                } catch (e: Exception) { null }
                "vacancies" -> {
                    vacanciesIndex = entriesI
                    val list = try {
                        // A malformed vacancies block leaves vacancies empty, but vacanciesIndex
                        // is still set.
                        gson.fromJson(it.data, object : TypeToken<List<ConsolidatedItem>>() {}.type) as List<ConsolidatedItem>
                    } catch (e: Exception) { null }
                    list?.forEach {
                        if (it.type == "vacancy") {
                            val vacancy = try {
                                gson.fromJson(it.data, VacancyV2::class.java)
                            } catch (e: Exception) { null }
                            vacancy?.also {
                                vacancies.add(it)
                            }
                        }
                    }
                }
                "flash" -> try {
                    gson.fromJson(it.data, EntryV2::class.java)?.also {
                        flashEntries.add(it)
                    }
                } catch (e: Exception) { null }
                "events" -> {
                    // For example, entries A and B with a malformed entry between them give the
                    // events block index 2, not 3.
                    eventsIndex = entriesI
                    val resultTimeLine = try {
                        gson.fromJson(it.data, object : TypeToken<EventResultTimeLine>() {}.type) as EventResultTimeLine
                    } catch (e: Exception) { null }
                    resultTimeLine?.items?.forEach {
                        it?.data?.let { events.add(it) }
                    }

                    eventsLastId = resultTimeLine?.lastId
                }
                "rating" -> {
                    rating = try {
                        // Assigned inside the try before decoding, then cleared to null in the
                        // catch if Gson throws.
                        ratingIndex = entriesI
                        gson.fromJson(it.data, Rating::class.java)
                    } catch (e: Exception) {
                        ratingIndex = null
                        null
                    }
                }
                "news" -> {
                    val newsBlock = try {
                        gson.fromJson(it.data, ConsolidatedItem.News::class.java)
                    } catch (e: Exception) { null }
                    // Several news items accumulate in order, but newsLastId reflects only the
                    // last one and becomes null if that one failed to decode.
                    newsEntries += newsBlock?.news ?: emptyList()
                    newsLastId = newsBlock?.lastId
                }
            }
        }
    }

    companion object

}
