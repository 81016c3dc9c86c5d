/*
 * Keeps one paging-state object per period key, looked up by period string; a key without an entry
 * yields null.
 */
package ru.elbevik.app.torravo.model.savedata;

import java.util.HashMap;

public class FragmentClubData {

    private HashMap<String, DataLoadingData> loadingDataByPeriod = new HashMap<>();


    public DataLoadingData getLoadingData(String period) {
        return loadingDataByPeriod.get(period);
    }
}
