/*
 * Immutable pair of an int count and a long date, compared field by field in equals and hashed in
 * a way consistent with it.
 */
package ru.galnelio.osnova.models;

public final class CommentsSeenCountModel {
	private final int count;
	private final long date;

	public CommentsSeenCountModel(int count, long date) {
		super();
		this.count = count;
		this.date = date;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof CommentsSeenCountModel)) {
			return false;
		}

		CommentsSeenCountModel commentsseencountmodel = (CommentsSeenCountModel) other;
		return this.count == commentsseencountmodel.count && this.date == commentsseencountmodel.date;
	}

	public final int getCount() {
		return this.count;
	}

	public final long getDate() {
		return this.date;
	}

	@Override
	public int hashCode() {
		// Weights count by 31 and adds the hash of date, so count 2 and date 5 give 62 + 5 = 67;
		// overflow simply wraps.
		return Integer.hashCode(this.count) * 31 + Long.hashCode(this.date);
	}

	@Override
	public String toString() {
		return "CommentsSeenCountModel(count=" + this.count + ", date=" + this.date + ')';
	}
}
