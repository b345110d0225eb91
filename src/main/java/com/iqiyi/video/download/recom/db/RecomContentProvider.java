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
   * The root code is -1 (NO_MATCH), so the bare authority URI matches nothing.
   */
  private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  private RecomDatabase dbHelper;

  static
  {
    sUriMatcher.addURI("com.velreren.video.recom", "provider/recom", 1);
  }

  public static Uri createUri(String paramString)
  {
    return Uri.parse("content://com.velreren.video.recom/provider/" + paramString);
  }

  /**
   * Any URI other than code 1 yields null, and delete and update pass that null on unchanged.
   */
  private String getTableName(Uri paramUri)
  {
    switch (sUriMatcher.match(paramUri))
    {
      default:
      return null;
    case 1:
    }
    return "recom";
  }

  /**
   * Runs every operation inside one database transaction, so all writes commit together at
   * setTransactionSuccessful.
   */
  public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> paramArrayList)
    throws OperationApplicationException
  {
    int k = paramArrayList.size();
    ContentProviderResult[] arrayOfContentProviderResult = new ContentProviderResult[k];
    this.dbHelper.beginTransaction();
    try {
    int i = 0;
    while (i < k)
    {
      ContentProviderOperation localContentProviderOperation = paramArrayList.get(i);
      // Each operation calls back into this provider and receives the earlier results for
      // back-references. Reordering the list changes what those references resolve to.
      arrayOfContentProviderResult[i] = localContentProviderOperation.apply(this, arrayOfContentProviderResult, i);
      i += 1;
    }
    this.dbHelper.setTransactionSuccessful();
    } finally {
      this.dbHelper.endTransaction();
    }
    return arrayOfContentProviderResult;
  }

  public int delete(Uri paramUri, String paramString, String[] paramArrayOfString)
  {
      String str = getTableName(paramUri);
      int i = this.dbHelper.delete(str, paramString, paramArrayOfString);
      Log.d(TAG, "delete,currentThread:" + Thread.currentThread().getName() + " tableName: " + str + " deletedNum: " + i);
      return i;
  }

  public String getType(Uri paramUri)
  {
    return null;
  }

  /**
   * Upsert keyed on the first RecomTable column: update first, and insert only when no row
   * matched.
   */
  public Uri insert(Uri paramUri, ContentValues paramContentValues)
  {
    int match = sUriMatcher.match(paramUri);
    int i = 0;
    Class<RecomTable> lockClass = null;
    String str;
    String[] selectionArgs;
    String selection;
    if (match != 1)
    {
      str = null;
      selectionArgs = null;
      selection = null;
    }
    else
    {
      lockClass = RecomTable.class;
      str = "recom";
      selection = RecomTable.COLUMNS[0] + " = ?";
      selectionArgs = new String[] { String.valueOf(paramContentValues.get(RecomTable.COLUMNS[0])) };
    }
    long l;
    if (lockClass != null)
    {
      // update an existing row first and insert only when nothing was updated
      synchronized (lockClass) {
        i = update(createUri(str), paramContentValues, selection, selectionArgs);
        // Zero updated rows means no row holds this key yet.
        if (i == 0)
          l = this.dbHelper.insert(str, paramContentValues);
        else
          l = -1L;

        Log.d(TAG, "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + l + " tableName: " + str + " updatedRowId: " + i);
      }
    }
    else if (str != null)
    {
      l = this.dbHelper.insert(str, paramContentValues);
      Log.d(TAG, "insert, currentThread: " + Thread.currentThread().getName() + " rowID: " + l + " tableName: " + str);
    }
    else
    {
      l = -1L;
    }
    // When the update hit rows, the appended number is the updated row count, not a row id. For
    // example, one updated row returns .../provider/recom/1.
    return ContentUris.withAppendedId(paramUri, (l == -1L && i != 0) ? i : l);
  }

  public boolean onCreate()
  {
      this.dbHelper = new RecomDatabase(this, getContext());
      this.dbHelper.init();
      return false;
  }

  public Cursor query(Uri paramUri, String[] paramArrayOfString1, String paramString1, String[] paramArrayOfString2, String paramString2)
  {
    String str = getTableName(paramUri);
    Integer count = null;
    Cursor localCursor = null;
    if (str != null) {
    	localCursor = this.dbHelper.query(str, paramArrayOfString1, paramString1, paramArrayOfString2, paramString2);
    }

    Log.d(TAG, "query, currentThread: " + Thread.currentThread().getName() + " cursor: " + (localCursor != null ? Integer.valueOf(localCursor.getCount()) : count) + " tableName: " + str);
    return localCursor;
  }

  public int update(Uri paramUri, ContentValues paramContentValues, String paramString, String[] paramArrayOfString)
  {
      String str = getTableName(paramUri);
      int i = this.dbHelper.update(str, paramContentValues, paramString, paramArrayOfString);
      Log.d(TAG, "update,currentThread:" + Thread.currentThread().getName() + " tableName: " + str + " updateNum: " + i);
      return i;
  }
}
