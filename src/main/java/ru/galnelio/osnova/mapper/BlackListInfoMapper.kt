/*
 * Stores a BlackListInfo by serializing the whole object to a JSON string with the injected Gson
 * and wrapping it in DBBlackListInfo.
 */
package ru.galnelio.osnova.mapper

import com.google.gson.Gson

import javax.inject.Inject

import ru.galnelio.osnova.db.entities.DBBlackListInfo
import ru.galnelio.osnova.sdk.model.BlackListInfo

class BlackListInfoMapper @Inject constructor(
    private val gson: Gson
): Mapper<BlackListInfo, DBBlackListInfo> {

    override fun convert(data: BlackListInfo): DBBlackListInfo {
        return DBBlackListInfo(
            data = gson.toJson(data)
        )
    }
}
