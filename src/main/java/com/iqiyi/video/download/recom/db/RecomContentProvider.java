/*
 * Content provider over a single table named recom, reached through one URI pattern. Each method
 * resolves the URI to that table name, forwards to the database helper and logs the thread and
 * result. insert works as an upsert keyed on the first column, applyBatch runs a list of
 * operations inside one helper transaction, and onCreate builds the helper that the other methods
 * use.
 */
package com.iqiyi.video.download.recom.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.iqiyi.selmeno.RecomDatabase;
import com.iqiyi.selmeno.RecomTable;

import java.util.ArrayList;

public class RecomContentProvider
        extends ContentProvider
{
  public static final int DATABASE_VERSION = 1;
  public static final String DB_NANE = "recom.db";
  public static final String TAG = "RecommendController";
  /**
   * Only the provider/recom path under the recom authority matches, with code 1; any other URI
   * gets NO_MATCH.
   */
  private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  private RecomDatabase dbHelper;

  static
  {
    sUriMatcher.addURI("com.velreren.video.recom", "provider/recom", 1);
  }

  public static Uri createUri(String path)
  {
    return Uri.parse("content://com.velreren.video.recom/provider/" + path);
  }

  /**
   * Code 1 falls out of the switch to return "recom"; any other code returns null, which delete
   * and update pass on to the helper and query uses to skip the lookup.
   */
  private String getTableName(Uri uri)
  {
    switch (sUriMatcher.match(uri))
    {
      default:
      return null;
    case 1:
    }
    return "recom";
  }

  public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
    throws OperationApplicationException
  {
    int count = operations.size();
    ContentProviderResult[] results = new ContentProviderResult[count];
    // If any operation throws, setTransactionSuccessful is skipped and the finally block ends the
    // transaction unmarked; results is passed into apply so later operations can refer to earlier
    // results.
    this.dbHelper.beginTransaction();
    try {
    int i = 0;
    while (i < count)
    {
      ContentProviderOperation operation = operations.get(i);
      results[i] = operation.apply(this, results, i);
      i += 1;
    }
    this.dbHelper.setTransactionSuccessful();
    } finally {
      this.dbHelper.endTransaction();
    }
    return results;
  }

  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
      String tableName = getTableName(uri);
      int deletedCount = this.dbHelper.delete(tableName, selection, selectionArgs);
      Log.d(TAG, "delete,currentThread:" + Thread.currentThread().getName() + " tableName: " + tableName + " deletedNum: " + deletedCount);
      return deletedCount;
  }

  public String getType(Uri uri)
  {
    return null;
  }

  public Uri insert(Uri uri, ContentValues values)
  {
    int match = sUriMatcher.match(uri);
    int updatedCount = 0;
    Class<RecomTable> lockClass = null;
    String tableName;
    String[] selectionArgs;
    String selection;
    if (match != 1)
    {
      tableName = null;
      selectionArgs = null;
      selection = null;
    }
    else
    {
      // The class object serves as the lock, so within this process two inserts through this code
      // cannot both see zero updated rows for the same key and both insert.
      lockClass = RecomTable.class;
      tableName = "recom";
      selection = RecomTable.COLUMNS[0] + " = ?";
      // The key is the first column's value as text, and a missing key becomes the string "null";
      // for example key 42 gives selection "COLUMNS[0] = ?" with args ["42"].
      selectionArgs = new String[] { String.valueOf(values.get(RecomTable.COLUMNS[0])) };
    }
    long rowId;
    if (lockClass != null)
    {
      // update an existing row first and insert only when nothing was updated
      synchronized (lockClass) {
        updatedCount = update(createUri(tableName), values, selection, selectionArgs);
        if (updatedCount == 0)
          rowId = this.dbHelper.insert(tableName, values);
        else
          rowId = -1L;

        Log.d(TAG, "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowId + " tableName: " + tableName + " updatedRowId: " + updatedCount);
      }
    }
    else if (tableName != null)
    {
      rowId = this.dbHelper.insert(tableName, values);
      Log.d(TAG, "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + rowId + " tableName: " + tableName);
    }
    else
    {
      rowId = -1L;
    }
    // After an update the appended id is the updated-row count, otherwise the new row id or -1;
    // for example one updated row yields .../recom/1, and a fresh insert with row id 7 yields
    // .../recom/7.
    return ContentUris.withAppendedId(uri, (rowId == -1L && updatedCount != 0) ? updatedCount : rowId);
  }

  public boolean onCreate()
  {
      // The helper receives the provider itself and is initialized here, before any other method
      // touches dbHelper.
      this.dbHelper = new RecomDatabase(this, getContext());
      this.dbHelper.init();
      return false;
  }

  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    String tableName = getTableName(uri);
    Integer count = null;
    Cursor cursor = null;
    if (tableName != null) {
    	cursor = this.dbHelper.query(tableName, projection, selection, selectionArgs, sortOrder);
    }

    // With no matching table the cursor stays null and the logged count is the null Integer.
    Log.d(TAG, "query, currentThread: " + Thread.currentThread().getName() + " cursor: " + (cursor != null ? Integer.valueOf(cursor.getCount()) : count) + " tableName: " + tableName);
    return cursor;
  }

  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
      String tableName = getTableName(uri);
      int updatedCount = this.dbHelper.update(tableName, values, selection, selectionArgs);
      Log.d(TAG, "update,currentThread:" + Thread.currentThread().getName() + " tableName: " + tableName + " updateNum: " + updatedCount);
      return updatedCount;
  }
}
