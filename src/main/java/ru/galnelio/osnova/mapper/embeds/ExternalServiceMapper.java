/*
 * Maps an ExternalService into DBExtService, copying name, id and mp4 at the top level and
 * building a nested Data from the name plus the additional data's oId, vId and hash.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.ExternalService;

public final class ExternalServiceMapper implements Mapper<ExternalService, Embeds.DBExtService> {
    @Inject
	public ExternalServiceMapper() {}

    @Override
    public Embeds.DBExtService convert(ExternalService param) {
        // name is written twice, once outside and once inside Data. A null param or null
        // additional data leaves the matching fields null, but both objects are still built.
        return new Embeds.DBExtService(
            param != null ? param.getName() : null,
            param != null ? param.getId() : null,
            param != null ? param.getMp4() : null,
            new Embeds.DBExtService.Data(
                param != null ? param.getName() : null,
                param != null && param.getAdditionalData() != null ? param.getAdditionalData().getOId() : null,
                param != null && param.getAdditionalData() != null ? param.getAdditionalData().getVId() : null,
                param != null && param.getAdditionalData() != null ? param.getAdditionalData().getHash() : null
            )
        );
    }
}
