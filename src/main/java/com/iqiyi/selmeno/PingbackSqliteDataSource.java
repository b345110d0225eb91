/*
 * Persists pingbacks through a ContentProvider addressed by a pingback_storage URI. Each row holds
 * the serialized object plus the send-policy ordinal and target time used for filtering. Saves,
 * deletes and queries go through the ContentResolver and catch errors, so callers get 0, -1 or a
 * possibly partial list instead of exceptions. Handled failures draw on a shared budget that can
 * switch every operation off for the rest of the instance's life. Queries also delete rows whose
 * stored object cannot be restored, so those rows are not read again on the next query.
 */
package com.iqiyi.selmeno;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.velreren.android.pingback.internal.db.PingbackContentProvider;

class PingbackSqliteDataSource implements PingbackStore {
    private static final String TAG = "PingbackManager.PingbackSQLiteDataSource";

    private static final String[] COLUMNS = new String[]{
            "_id",
            "type",
            "target_timestamp",
            "object"
    };

    /**
     * Failure budget: each handled error that does not disable the store decrements it and is
     * reported. It can go below zero for error types other than IllegalArgumentException.
     */
    private int failureCount = 10;
    private Context context;
    private Uri contentUri;
    private boolean enabled = true;

    PingbackSqliteDataSource(Context ctx) {
        PingbackContentProvider.init(ctx);
        context = ctx;
        contentUri = Uri.parse("content://" + PingbackContentProvider.authority + "/pingback_storage");
    }

    /**
     * Worked example: the first ten errors are each reported and take the budget from 10 to 0.
     * After that, an IllegalArgumentException turns enabled off without a report, while any other
     * exception is still reported and pushes the budget below zero.
     */
    private void handleError(Exception e, String action, Object detail) {
        PingbackLogger.debug(TAG, e);
        // Once the failure budget is used up, an IllegalArgumentException disables further database operations
        if (e instanceof IllegalArgumentException && failureCount <= 0) {
            enabled = false;
            return;
        }
        failureCount--;
        PingbackErrorReporter.report(action, String.valueOf(detail), e, true);
    }

    @Override
    public long insertPingback(Pingback pingback) {
        // Abort if given null object or database operation is disabled due to unexpected errors
        if (pingback == null || !enabled) {
            return 0;
        }

        // Returns 0 when skipped, -1 when the provider returns no URI or throws, and otherwise the
        // id parsed from the end of the returned URI.
        long id = -1;
        ContentValues values = toContentValues(pingback);
        try {
            Uri uri = context.getContentResolver().insert(contentUri, values);
            if (uri != null) {
                id = ContentUris.parseId(uri);
            }

            PingbackLogger.debug(TAG, "Pingback inserted with id: ", id);
        } catch (Exception e) {
            handleError(e, "PM_db_insert_failure", String.valueOf(pingback));
        }

        return id;
    }

    @Override
    public int savePingbacks(List<Pingback> pingbacks) {
        if (!enabled) {
            return 0;
        }

        int count = 0;
        if (pingbacks != null && !pingbacks.isEmpty()) {
            // All inserts go to the provider in one applyBatch call. The count covers only results
            // whose URI ends in a non-negative id, so it stays 0 if building or applying the batch
            // throws.
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(pingbacks.size());
            ContentProviderResult[] results;
            try {
                for (Pingback pingback : pingbacks) {
                    ContentProviderOperation operation = ContentProviderOperation.newInsert(contentUri)
                            .withValues(toContentValues(pingback))
                            .build();

                    operations.add(operation);
                }

                results = context.getContentResolver().applyBatch(PingbackContentProvider.authority, operations);
                for (ContentProviderResult result : results) {
                    long id = ContentUris.parseId(result.uri);
                    if (id >= 0) {
                        count++;
                    }
                }
            } catch (Exception e) {
                handleError(e, "PM_db_insert_multiple_failure", pingbacks);
            }
        }

        return count;
    }


    public int deleteByIds(List<Long> ids) {
        // Abort if database operation is disabled due to unexpected errors
        if (!enabled) {
            return 0;
        }

        // Avoid null pointer exception
        if (ids == null || ids.isEmpty()) {
            return 0;
        }

        int affected = 0;
        // Ids equal to -1 are skipped. Each kept id is quoted, so ids 5 and 7 give the selection
        // "_id IN ('5','7')", passed with no separate arguments.
        String[] idList = new String[ids.size()];
        int index = 0;
        for (Long id : ids) {
            if (id != -1) {
                idList[index] = "'" + id + "'";
                index++;
            }
        }

        StringBuilder where = new StringBuilder();
        where.append("_id");
        where.append(" IN (");
        where.append(TextUtils.join(",", idList));
        where.append(")");

        try {
            ContentResolver resolver = context.getContentResolver();
            affected = resolver.delete(contentUri, where.toString(), null);
        } catch (Exception e) {
            handleError(e, "PM_db_deleteById_failure", ids);
        }

        if (PingbackLogger.isLoggable()) {
            PingbackLogger.debug(TAG, "deletePingbacks, affected: ", affected, " Ids: ", Arrays.toString(idList));
        }

        return affected;
    }

    @Override
    public int deletePingbacks(List<Pingback> pingbacks) {
        // Abort if database operation is disabled due to unexpected errors
        if (!enabled) {
            return 0;
        }

        // Avoid null pointer exception
        if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        }

        List<Long> ids = new ArrayList<Long>();
        Iterator<Pingback> pingbackIt = pingbacks.iterator();
        while (pingbackIt.hasNext()) {
            Pingback pingback = pingbackIt.next();
            // Only prepare deletion for persistent pingbacks
            if (pingback.getId() == -1) {
                // Removes entries from the caller's own list, so the list must be modifiable. An
                // immutable list such as a singletonList throws UnsupportedOperationException
                // here, and that exception is not caught.
                pingbackIt.remove();
            } else {
                ids.add(pingback.getId());
            }
        }

        if (!ids.isEmpty()) {
            return deleteByIds(ids);
        }

        return 0;

    }

    @Override
    public List<Pingback> queryPingbacksByTime(long time) {
        // In practice there is no row limit: only DELAY rows due by the given time are returned,
        // latest target first.
        return queryPingbacksBefore(PingbackPolicy.DELAY.ordinal(), Integer.MAX_VALUE, time);
    }

    @Override
    public List<Pingback> queryPingbacks(int policy, int maxRows) {
        // A targetBefore of 0 turns off the time filter, so results come newest id first.
        return queryPingbacks(policy, maxRows, null, 0);
    }

    @Override
    public List<Pingback> queryPingbacksBefore(int policy, int maxRows, long timestamp) {
        return queryPingbacks(policy, maxRows, null, timestamp);
    }

    /**
     * @param policy       Pingback policy ordinal to filter by; no filter is applied if it is negative.
     * @param maxRows      Max rows of cached pingbacks to return. No limit is applied if this value is {@code <= 0}.
     * @param excludedIds  Optional identifiers of pingbacks to leave out of the result.
     * @param targetBefore When positive, the query ignores pingbacks in database whose target time is greater than this value,
     *                     and the result is ordered by target time instead of identifier.
     * @return List of found pingbacks; it may be incomplete if an exception occurred.
     */
    public List<Pingback> queryPingbacks(int policy, int maxRows, List<String> excludedIds, long targetBefore) {
        List<Pingback> results = new ArrayList<Pingback>();

        if (!enabled) {
            return results;
        }

        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<String>();
        Cursor cursor = null;
        List<Long> unsupported = null;
        try {
            // Builds the WHERE clause piece by piece and adds AND only when something comes
            // before. Example: policy 1, excludedIds ["3","4"], targetBefore 1000 and maxRows 50
            // give "type=? AND _id NOT IN (3,4) AND target_timestamp<=?" with arguments
            // ["1","1000"] and the order "target_timestamp DESC LIMIT 50".
            if (policy >= 0) {
                selection.append("type");
                selection.append("=?");
                selectionArgs.add(String.valueOf(policy));
            }

            if (excludedIds != null && !excludedIds.isEmpty()) {
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }

                selection.append("_id");
                selection.append(" NOT IN (");
                // Excluded ids go into the SQL text directly rather than as arguments, so each
                // entry must already be a valid SQL literal.
                selection.append(TextUtils.join(",", excludedIds));
                selection.append(")");
            }

            String sortBy = "_id DESC";
            if (targetBefore > 0) {
                if (selection.length() > 0) {
                    selection.append(" AND ");
                }

                selection.append("target_timestamp");
                selection.append("<=?");
                selectionArgs.add(String.valueOf(targetBefore));
                sortBy = "target_timestamp DESC";
            }


            if (maxRows > 0) {
                // The limit is appended to the sort-order string because this
                // ContentResolver.query call has no separate limit parameter.
                sortBy = sortBy + " LIMIT " + maxRows;
            }

            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(
                    contentUri,
                    COLUMNS,
                    selection.toString(),
                    selectionArgs.toArray(new String[0]),
                    sortBy);

            if (cursor != null) {
                // Created only once a cursor exists, so unreadable rows are collected only for a
                // query that actually ran.
                unsupported = new ArrayList<Long>();
                while (cursor.moveToNext()) {
                    Pingback target = readPingback(cursor, unsupported);
                    if (target != null) {
                        results.add(target);
                    }
                }
            }
        } catch (Exception e) {
            PingbackLogger.debug(TAG, e);
            String params = String.format(Locale.SIMPLIFIED_CHINESE, "type: %d, limit: %d, excludedIds: %s, targetTime: %d",
                    policy, maxRows, excludedIds == null ? "EMPTY" : TextUtils.join(",", excludedIds), targetBefore);
            handleError(e, "PM_db_getPingbacks", params);
        } finally {
            closeQuietly(cursor);
        }

        if (PingbackLogger.isLoggable()) {
            PingbackLogger.verbose(TAG, "getPingbacks: ", results.size(), " pingbacks");
        }

        // Delete stored pingbacks that could not be restored
        if (unsupported != null && !unsupported.isEmpty()) {
            // Runs after the cursor is closed and outside the try, so ids gathered before an
            // exception are still deleted.
            int deleted = deleteByIds(unsupported);
            PingbackLogger.verbose(TAG, "Failed to convert persistent Pingback: ", String.valueOf(unsupported.size()), "; Deleted ", String.valueOf(deleted));
        }

        return results;
    }

    @Nullable
    private Pingback readPingback(@NonNull Cursor cursor, List<Long> unsupported) {
        Pingback item = null;

        int objIndex = cursor.getColumnIndexOrThrow("object");

        byte[] data = cursor.getBlob(objIndex);
        // A null blob yields null without marking the row for deletion, so that row is skipped but
        // stays in storage.
        if (data == null) {
            return null;
        }

        try {
            item = (Pingback) SerializationUtils.deserialize(data);


            int idIndex = cursor.getColumnIndexOrThrow("_id");
            long id = cursor.getLong(idIndex);

            if (isValid(item)) {
                // The database _id is attached so a later deletePingbacks can find this row.
                item.setId(id);
            } else {
                // A deserialized but incomplete object is dropped, and its id is queued for
                // deletion when a collection list is given.
                if (unsupported == null) {
                    item = null;
                } else {
                    item = null;
                    unsupported.add(id);
                }
            }

        } catch (Exception e) {
            PingbackLogger.debug(TAG, e);
            item = null;
            if (unsupported != null) {
                // A failed deserialization also queues the row id. This read happens inside the
                // catch, so any error it raises propagates to queryPingbacks.
                unsupported.add(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
            }
        }

        return item;
    }

    @Override
    public int countPingbacks(int policy) {
        // Abort if database operation is disabled due to unexpected errors
        if (!enabled) {
            return 0;
        }
        String selection = null;
        String[] args = null;
        if (policy >= 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("type");
            builder.append("=?");

            selection = builder.toString();
            args = new String[]{String.valueOf(policy)};
        }

        Cursor cursor = null;
        int count = 0;
        try {
            ContentResolver resolver = context.getContentResolver();
            // Counts by fetching every matching row. Errors here are only logged and do not use up
            // the failure budget.
            cursor = resolver.query(contentUri, COLUMNS, selection, args, null);
            count = cursor == null ? 0 : cursor.getCount();
        } catch (Exception e) {
            PingbackLogger.debug(TAG, e);
        } finally {
            closeQuietly(cursor);
        }
        return count;
    }

    private static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                // Nothing to do here
            }
        }
    }

    private static ContentValues toContentValues(@NonNull Pingback target) {
        ContentValues contentValues = new ContentValues();
        if (target.hasId()) {
            contentValues.put("_id", target.getId());
        }

        // type holds the send policy's ordinal, which queryPingbacks matches against its policy
        // argument. Reordering the policy enum would therefore mismatch rows already stored.
        contentValues.put("type", target.getSendPolicy().ordinal());
        contentValues.put("target_timestamp", target.getTargetTime());
        contentValues.put("object", SerializationUtils.serialize(target));

        return contentValues;
    }

    private static boolean isValid(Pingback value) {
        // All three fields must be present for a restored pingback to be returned; otherwise
        // readPingback discards it.
        return value != null && value.getBatchType() != null && value.getSendPolicy() != null && value.getPbMethod() != null;
    }


}
