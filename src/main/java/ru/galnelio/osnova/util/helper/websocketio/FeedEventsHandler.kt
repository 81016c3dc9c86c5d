/*
 * Collects feed socket events and hands them on in batches. handleEvent parses each JSON message
 * with Gson into a WebSocketPayload and queues it. onTimerEvent drains the queue, groups the
 * payloads by event type and reports the result: content vote counts go to entriesRepo, while view
 * hits, comment changes and newly published entries go to the Callback. The payloads list is the
 * state the two methods share, so a queued event only takes effect at the next timer pass.
 */
package ru.galnelio.osnova.util.helper.websocketio

import androidx.collection.ArrayMap

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import org.json.JSONObject

import ru.galnelio.osnova.sdk.model.CommentOld
import ru.galnelio.osnova.storage.EntriesRepo
import ru.galnelio.osnova.util.helper.websocketio.FeedEventsHandler.WebSocketPayload.CommentsPayload
import ru.galnelio.osnova.util.helper.websocketio.FeedEventsHandler.WebSocketPayload.EntryHits
import ru.galnelio.osnova.util.helper.websocketio.FeedEventsHandler.WebSocketPayload.NewEntryPublished
import ru.galnelio.osnova.util.helper.websocketio.FeedEventsHandler.WebSocketPayload.Vote

import timber.log.Timber

class FeedEventsHandler(
    private val gson: Gson,
    private val entriesRepo: EntriesRepo,
    private val callback: Callback
) : WebSocketEventHandler() {

    private val payloads = mutableListOf<WebSocketPayload>()

    override val eventTypes get() = arrayOf(
        "content voted",
        "comment voted",
        "new_entry_published",
        "content viewed",
        "comment_created",
        "comment_edited"
    )

    /**
     * A null channel fails all three checks, because the safe calls yield null, which is not equal
     * to true.
     */
    override fun acceptsTopic(channel: String?) = channel == "api"
            || channel?.startsWith("api:comments-") == true
            || channel?.startsWith("content-hits-mobile-") == true

    /**
     * A null message becomes the text "null", which Gson parses to null, so nothing is queued and
     * false is returned. Every WebSocketPayload field has a default, so fields missing from the
     * JSON keep those defaults.
     */
    override fun handleEvent(message: JSONObject?): Boolean {
        val payload = gson.fromJson(message.toString(), WebSocketPayload::class.java) ?: return false
        payloads.add(payload)
        return true
    }

    override fun onTimerEvent() {
        // Copying and then clearing leaves the queue empty for the next pass.
        val payloadsList = payloads.toList()
        payloads.clear()

        if (payloadsList.isEmpty()) return

        Timber.tag("WebSocketIO").d("FeedEventsHandler.onTimerEvent payloadsList ${gson.toJson(payloadsList)}")

        val newEntriesPublishedList = mutableListOf<NewEntryPublished>()
        // Only the last content viewed event of a batch survives: with views for entry 5 at 10
        // hits and then entry 7 at 3 hits, only entry 7 with 3 hits is reported.
        var hitsPayload: EntryHits? = null
        // Keyed by content id, so a later vote for the same entry overwrites the earlier count: 42
        // with 3 and then 42 with 5 leaves {42: 5}.
        val countersMap = ArrayMap<Int, Int>()
        val newComments = mutableListOf<CommentOld>()
        val editedComments = mutableListOf<CommentOld>()
        val votesPayloads = mutableListOf<Vote>()

        // Types not listed here, including the default empty type, match no branch and are
        // dropped.
        payloadsList.forEach { eventPayload ->
            when (eventPayload.type) {
                "content viewed" -> hitsPayload = EntryHits(
                    entryId = eventPayload.contentId,
                    hits = eventPayload.hitsValue
                )
                "content voted" -> countersMap.put(eventPayload.contentId, eventPayload.count)
                "comment_edited" -> {
                    val editedComment = eventPayload.comment
                    // Edit events whose comment is null or not flagged isEdited are ignored.
                    if (editedComment?.isEdited == true) {
                        editedComments.add(editedComment)
                    }
                }
                "comment voted" -> votesPayloads.add(
                    Vote(
                        type = eventPayload.type,
                        id = eventPayload.id,
                        count = eventPayload.count,
                        userHash = eventPayload.userHash,
                        subsiteId = eventPayload.subsiteId,
                        state = eventPayload.state
                    )
                )
                "comment_created" -> {
                    // A created event that carries no comment is skipped.
                    eventPayload.comment?.let {
                        newComments.add(it)
                    }
                }
                "new_entry_published" -> newEntriesPublishedList.add(
                    NewEntryPublished(
                        type = eventPayload.type,
                        subsiteId = eventPayload.subsiteId,
                        contentId = eventPayload.contentId
                    )
                )
            }
        }

        // Results go out in a fixed order: hits first, then counters, then comments, and new
        // entries last.
        if (hitsPayload != null) {
            // The !! is needed because hitsPayload is a local var assigned inside the lambda, so
            // the compiler cannot smart cast it after the null check.
            callback.onEntryHits(hitsPayload!!)
        }

        if (countersMap.isNotEmpty()) {
            entriesRepo.saveCounters(countersMap)
        }

        // Created comments, edited comments and comment votes reach the callback together in one
        // CommentsPayload, and only when at least one of the lists is non-empty.
        CommentsPayload(
            newComments = newComments,
            editedComments = editedComments,
            commentsVotes = votesPayloads
        ).run {
            if (hasChanges()) {
                callback.onCommentsUpdated(this)
            }
        }

        if (newEntriesPublishedList.isNotEmpty()) {
            callback.onNewEntriesPublished(newEntriesPublishedList)
        }
    }

    data class WebSocketPayload(
        @SerializedName("type") var type: String = "",
        @SerializedName("content_id") var contentId: Int = 0,
        @SerializedName("count") var count: Int = 0,
        @SerializedName("state") var state: Int = 0,
        @SerializedName("id") var id: Long = 0L,
        @SerializedName("user_hash") var userHash: String? = null,
        @SerializedName("subsite_id") var subsiteId: Int = 0,
        @SerializedName("value") var hitsValue: Int = 0,
        @SerializedName("comment") var comment: CommentOld? = null
    ) {

        /**
         * Built only from comment voted events, so type here always holds "comment voted".
         */
        data class Vote(
            val type: String,
            val id: Long,
            val count: Int,
            val userHash: String?,
            val subsiteId: Int,
            val state: Int
        )

        data class CommentsPayload(
            val newComments: List<CommentOld>,
            val editedComments: List<CommentOld>,
            val commentsVotes: List<Vote>
        ) {
           fun hasChanges() = newComments.isNotEmpty()
                   || editedComments.isNotEmpty()
                   || commentsVotes.isNotEmpty()
        }

        data class EntryHits(
            val entryId: Int,
            val hits: Int
        )

        data class NewEntryPublished(
            val type: String,
            val subsiteId: Int,
            val contentId: Int
        )

        companion object
    }

    /**
     * Receives the batched results of a timer pass. Each method is called at most once per pass,
     * and the list-based ones are never given an empty batch.
     */
    interface Callback {
        fun onNewEntriesPublished(payload: List<NewEntryPublished>)
        fun onCommentsUpdated(payload: CommentsPayload)
        fun onEntryHits(payload: EntryHits)
    }

}
