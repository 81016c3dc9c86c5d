/*
 * Copies a SubsiteV2.Counters set of subsite totals into a SubsiteCounters embed, including a
 * nested votes counter for entries.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.SubsiteV2;

public final class SubsiteCountersMapper implements Mapper<SubsiteV2.Counters, Embeds.SubsiteCounters> {
    @Inject
	public SubsiteCountersMapper() {}

    @Override
    public Embeds.SubsiteCounters convert(SubsiteV2.Counters param) {
        // Missing data becomes 0, not null. A null param zeroes every count, and subscriptions and
        // votes are null-checked on their own, so a null votes gives SubsiteCountersVotes(0).
        return new Embeds.SubsiteCounters(
            param != null ? param.getEntries() : 0,
            param != null ? param.getComments() : 0,
            param != null ? param.getFavorites() : 0,
            param != null ? param.getEvents() : 0,
            param != null ? param.getVacancies() : 0,
            param != null ? param.getSubscribers() : 0,
            param != null && param.getSubscriptions() != null ? param.getSubscriptions() : 0,
            new Embeds.SubsiteCountersVotes(
                param != null && param.getVotes() != null ? param.getVotes().getEntries() : 0
            )
        );
    }
}
