/*
 * Builds a DBCompany embed from a SubsiteV2, copying name, url and the verified flag directly and
 * turning the avatar UUID into a crop URL.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.leonardo.LeonardoOsnova;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.SubsiteV2;

public final class DBCompanyMapper implements Mapper<SubsiteV2, Embeds.DBCompany> {
    @Inject
	public DBCompanyMapper() {}

    @Override
    public Embeds.DBCompany convert(SubsiteV2 param) {
        return new Embeds.DBCompany(
            param != null ? (Long) (long) param.getId() : null,
            param != null ? param.getName() : null,
            LeonardoOsnova.INSTANCE.getCropUrl(
                param != null && param.getAvatar() != null && param.getAvatar().getData() != null ? param.getAvatar().getData().getUuid() : null,
                108
            ),
            param != null ? param.getUrl() : null,
            param != null ? param.isVerified() : null
        );
    }
}
