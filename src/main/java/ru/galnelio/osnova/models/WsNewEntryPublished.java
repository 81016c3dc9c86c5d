/*
 * Immutable pair of a subsite id and a content id, with equality and hashing over both fields.
 */
package ru.galnelio.osnova.models;

public final class WsNewEntryPublished {
	private final int contentId;
	private final int subsiteId;

	/**
	 * The constructor takes subsiteId before contentId, the reverse of the field order, so swapped
	 * arguments silently build a different value.
	 */
	public WsNewEntryPublished(int subsiteId, int contentId) {
		super();
		this.subsiteId = subsiteId;
		this.contentId = contentId;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof WsNewEntryPublished)) {
			return false;
		}

		WsNewEntryPublished wsnewentrypublished = (WsNewEntryPublished) other;
		return this.subsiteId == wsnewentrypublished.subsiteId && this.contentId == wsnewentrypublished.contentId;
	}

	public final int getContentId() {
		return this.contentId;
	}

	public final int getSubsiteId() {
		return this.subsiteId;
	}

	@Override
	public int hashCode() {
		// Weights subsiteId by 31, so ids (1, 2) hash to 33 while (2, 1) hash to 63, which keeps
		// swapped pairs apart.
		return Integer.hashCode(this.subsiteId) * 31 + Integer.hashCode(this.contentId);
	}

	@Override
	public String toString() {
		return "WsNewEntryPublished(subsiteId=" + this.subsiteId + ", contentId=" + this.contentId + ')';
	}
}
