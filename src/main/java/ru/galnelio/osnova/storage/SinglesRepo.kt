/*
 * Stores booster promos and consolidation item positions in the local database through SinglesDao,
 * and returns the DAO's promo query for an id.
 */
package ru.galnelio.osnova.storage

import javax.inject.Inject
import ru.galnelio.osnova.db.AppDatabase
import ru.galnelio.osnova.db.dao.SinglesDao
import ru.galnelio.osnova.db.entities.DBConsolidationItemPositions
import ru.galnelio.osnova.db.entities.DBViewsPromo
import ru.galnelio.osnova.models.ConsolidationItemPositions
import ru.galnelio.osnova.sdk.model.Booster

class SinglesRepo @Inject constructor(
    database: AppDatabase,
    private val dao: SinglesDao
) : Repo<SinglesDao>(database) {

    fun observePromos(id: Long) = dao.getViewsPromos(id)

    fun saveConsolidationItemPositions(
        itemPositions: ConsolidationItemPositions,
        tag: String = "default"
    ) {
        // The model is converted, stamped with the tag and then inserted; callers that omit the
        // tag store rows under "default".
        DBConsolidationItemPositions.fromModel(itemPositions)
            .apply { this.inAppTagName = tag }
            .let(dao::insertConsolidationItemPositions)
    }

    fun saveBooster(booster: Booster?) {
        // A null booster is ignored, so nothing is inserted and no error is raised.
        if (booster != null) dao.insertViewsPromo(DBViewsPromo.fromBooster(booster))
    }
}
