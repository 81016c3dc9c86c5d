/*
 * Immutable pair of two booleans, result and subscribe, compared and hashed field by field. Only
 * subscribe has a getter, so result shows up only through equals, hashCode and toString.
 */
package ru.galnelio.osnova.models;

public final class SubscribeThreadModel {
	private final boolean result;
	private final boolean subscribe;

	public SubscribeThreadModel(boolean result, boolean subscribe) {
		super();
		this.result = result;
		this.subscribe = subscribe;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof SubscribeThreadModel)) {
			return false;
		}

		SubscribeThreadModel commentsthreadsubscribemodel = (SubscribeThreadModel) other;
		return this.result == commentsthreadsubscribemodel.result && this.subscribe == commentsthreadsubscribemodel.subscribe;
	}

	public final boolean getSubscribed() {
		return this.subscribe;
	}

	@Override
	public int hashCode() {
		// Turns each flag into 0 or 1 and weights result by 31, so the four combinations hash to
		// 0, 1, 31 and 32 and never collide.
		return (this.result ? 1 : 0) * 31 + (this.subscribe ? 1 : 0);
	}

	@Override
	public String toString() {
		return "SubscribeThreadModel(result=" + this.result + ", subscribe=" + this.subscribe + ')';
	}
}
