/*
 * Copies selected fields of an incoming push message out of an Android Bundle into a serializable
 * object, and exposes only the entry and comment ids to callers.
 */
package ru.galnelio.osnova.push;

import android.os.Bundle;

import java.io.Serializable;

public class PushBundle implements Serializable {

	private String entryId;
	private String commentId;

	private String from;
	private String messageId;
	private String collapseKey;
	private long sentTime;

	/**
	 * A missing key gives a null string, or a zero sentTime.
	 */
	public PushBundle(Bundle bundle) {
		sentTime = bundle.getLong("google.sent_time");
		messageId = bundle.getString("google.message_id");
		entryId = bundle.getString("entryId");
		commentId = bundle.getString("commentId");
		from = bundle.getString("from");
		collapseKey = bundle.getString("collapse_key");
	}

	public String getEntryId() {
		return entryId;
	}

	public String getCommentId() {
		return commentId;
	}
}
