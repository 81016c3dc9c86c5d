/*
 * Declares one observed read and two writes, for promo records and item positions.
 */
package ru.galnelio.osnova.db.dao;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import ru.galnelio.osnova.db.entities.DBConsolidationItemPositions;
import ru.galnelio.osnova.db.entities.DBViewsPromo;

/**
 * Reads and writes the single-row tables ViewsPromo and ConsolidationItemPositions.
 */
public interface SinglesDao {
    /**
     * The read alone returns a Flow; both inserts are plain calls without a Continuation.
     */
    Flow<List<DBViewsPromo>> getViewsPromos(long id);

    void insertViewsPromo(DBViewsPromo promo);

    void insertConsolidationItemPositions(DBConsolidationItemPositions itemPositions);
}
