/*
 * Keeps fixed groups of table names in static arrays behind one shared instance with a private
 * constructor, so callers reach them only through instance and its getters; each getter returns
 * the same array object on every call, not a copy.
 */
package ru.galnelio.osnova.db;

public final class AppTablesReferences {
    public final static AppTablesReferences instance = new AppTablesReferences();

    private static final String[] entryTables = {"Entries", "Subsites", "Blocks"};
    private static final String[] vacancyTables = {"Vacancies"};
    private static final String[] eventTables = {"Events"};

    /**
     * Of these eight names, Bookmarks, Comments and Attaches belong to none of the three groups
     * above.
     */
    private static final String[] allTableNames = {
            "Bookmarks",
            "Entries",
            "Vacancies",
            "Comments",
            "Events",
            "Attaches",
            "Subsites",
            "Blocks"
    };

    private AppTablesReferences() { }

    public final String[] getAllTableNames() {
        return allTableNames;
    }

    public final String[] getEntryTables() {
        return entryTables;
    }

    public final String[] getEventTables() {
        return eventTables;
    }

    public final String[] getVacancyTables() {
        return vacancyTables;
    }
}
