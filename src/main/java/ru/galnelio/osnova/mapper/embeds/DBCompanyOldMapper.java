/*
 * Maps the older Company model into DBCompany, passing id, name, logo, url and verified through
 * unchanged. Unlike DBCompanyMapper, it uses the logo value as-is instead of building a crop URL.
 */
package ru.galnelio.osnova.mapper.embeds;

import javax.inject.Inject;

import ru.galnelio.osnova.db.Embeds;
import ru.galnelio.osnova.mapper.Mapper;
import ru.galnelio.osnova.sdk.model.Company;

public final class DBCompanyOldMapper implements Mapper<Company, Embeds.DBCompany> {
    @Inject
	public DBCompanyOldMapper() {}

    @Override
    public Embeds.DBCompany convert(Company param) {
        return new Embeds.DBCompany(
            param != null ? param.getId() : null,
            param != null ? param.getName() : null,
            param != null ? param.getLogo() : null,
            param != null ? param.getUrl() : null,
            param != null ? param.isVerified() : null
        );
    }
}
