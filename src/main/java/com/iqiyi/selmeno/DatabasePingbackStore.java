/*
 * Implements PingbackStore by passing every call unchanged to one PingbackSqliteDataSource built
 * from the given context, and returns its results as they are.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.util.List;

/**
 * Database based Pingback Store.
 */
public class DatabasePingbackStore implements PingbackStore {


    /**
     * Created once in the constructor and used for the lifetime of this store, and all seven store
     * methods read and write through it.
     */
    private final PingbackSqliteDataSource database;

    public DatabasePingbackStore(Context context) {
        // The context is handed only to the data source, and this class keeps no reference of its
        // own.
        database = new PingbackSqliteDataSource(context);
    }

    @Override
    public long insertPingback(Pingback pingback) {
        return database.insertPingback(pingback);
    }

    @Override
    public int savePingbacks(List<Pingback> pingbacks) {
        return database.savePingbacks(pingbacks);
    }

    @Override
    public int deletePingbacks(List<Pingback> pingbacks) {
        return database.deletePingbacks(pingbacks);
    }

    @Override
    public List<Pingback> queryPingbacksByTime(long whereTime) {
        return database.queryPingbacksByTime(whereTime);
    }

    @Override
    public List<Pingback> queryPingbacks(int offset, int size) {
        return database.queryPingbacks(offset, size);
    }

    @Override
    public List<Pingback> queryPingbacksBefore(int offset, int size, long whereTime) {
        return database.queryPingbacksBefore(offset, size, whereTime);
    }

    @Override
    public int countPingbacks(int whereType) {
        return database.countPingbacks(whereType);
    }
}
