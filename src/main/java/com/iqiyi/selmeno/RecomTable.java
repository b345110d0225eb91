package com.iqiyi.selmeno;

/**
 * The "recom" table of recom.db: one row per recommended item, keyed by its id (COLUMNS[0],
 * which RecomContentProvider.insert upserts on), with the item's data.
 */
public class RecomTable {
    public static final String TABLE_NAME = "recom";
    public static final String[] COLUMNS = {"id", "data"};

    static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMNS[0] + " TEXT PRIMARY KEY, " + COLUMNS[1] + " TEXT)";
}
