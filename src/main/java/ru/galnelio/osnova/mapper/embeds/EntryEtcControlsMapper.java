/*
 * Flattens an EtcControls permission set into five booleans: edit, pin, unpublish, ban and remove.
 * Each of the first four reads a primary flag and falls back to its V2 counterpart.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.EtcControls;

public final class EntryEtcControlsMapper implements Mapper<EtcControls, Embeds.EntryEtcControls> {
    @Inject
    public EntryEtcControlsMapper() {

    }

    @Override
    public Embeds.EntryEtcControls convert(EtcControls param) {
        // A null param or a null flag counts as false.
        boolean edit = param != null && param.getEditEntry() != null ? param.getEditEntry() : false;

        // The V2 flag is read only when the primary is false or absent, so the result is their OR.
        // For example, editEntry=false and editEntryV2=true give edit=true.
        if (!edit) {
            edit = (param != null && param.getEditEntryV2() != null ? param.getEditEntryV2() : false);
        }

        boolean pin = param != null && param.getPinContent() != null ? param.getPinContent() : false;

        if (!pin) {
            pin = (param != null && param.getPinContentV2() != null ? param.getPinContentV2() : false);
        }

        boolean unpublish = param != null && param.getUnpublishEntry() != null ? param.getUnpublishEntry() : false;

        if (!unpublish) {
            unpublish = (param != null && param.getUnpublishEntryV2() != null ? param.getUnpublishEntryV2() : false);
        }

        boolean ban = param != null && param.getBanSubsite() != null ? param.getBanSubsite() : false;

        if (!ban) {
            ban = (param != null && param.getBanSubsiteV2() != null ? param.getBanSubsiteV2() : false);
        }

        // remove has no V2 fallback, and a null param or flag becomes false.
        return new Embeds.EntryEtcControls(
            edit,
            pin, unpublish, ban,
            param != null && param.getRemove() != null ? param.getRemove() : false
        );
    }
}
