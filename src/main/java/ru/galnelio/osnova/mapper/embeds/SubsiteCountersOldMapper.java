/*
 * Builds SubsiteCounters from the older Subsite.Counters model or from a single subscriber count;
 * either path fills absent values with 0.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.Subsite;

public final class SubsiteCountersOldMapper implements Mapper<Subsite.Counters, Embeds.SubsiteCounters> {
    @Inject
    public SubsiteCountersOldMapper() {

    }

    /**
     * Only subscribers is set here. For example, fromSubscribers(42) gives all zeros except
     * subscribers=42, and a null argument becomes 0.
     */
    public final Embeds.SubsiteCounters fromSubscribers(Integer subscribers) {
        return new Embeds.SubsiteCounters(
            0,
            0,
            0,
            0,
            0,
            subscribers != null ? subscribers : 0,
            0,
            new Embeds.SubsiteCountersVotes(0)
        );
    }

    @Override
    public Embeds.SubsiteCounters convert(Subsite.Counters param) {
        // Votes are always 0 because nothing from the old model feeds them, and a null param
        // zeroes every field.
        return new Embeds.SubsiteCounters(
                param != null ? param.getEntries() : 0,
                param != null ? param.getComments() : 0,
                param != null ? param.getFavorites() : 0,
                param != null ? param.getEvents() : 0,
                param != null ? param.getVacancies() : 0,
                param != null ? param.getSubscribers() : 0,
                param != null ? param.getSubscriptions() : 0,
                new Embeds.SubsiteCountersVotes(0)
        );
    }
}
