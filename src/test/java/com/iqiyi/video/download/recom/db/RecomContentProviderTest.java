/*
 * Exercises RecomContentProvider through the application's ContentResolver, so the provider has to
 * be resolvable under the authority that applyBatch names. Rows keyed by the "id" column are
 * inserted, inserted again with the same id, then inserted and deleted in one batch. Every check
 * reads the "data" column back with a selection on id.
 */
package com.iqiyi.video.download.recom.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RecomContentProviderTest {

    /**
     * Only the two columns the checks use; id is the value that a repeat insert matches on.
     */
    private static ContentValues row(String id, String data) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("data", data);
        return values;
    }

    private static String dataOf(ContentResolver resolver, Uri uri, String id) {
        // Try-with-resources closes the cursor; when no row matches, moveToFirst returns false and
        // the helper yields null.
        try (Cursor c = resolver.query(uri, new String[]{"data"}, "id = ?", new String[]{id}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void insertAddsARowOnceAndThenUpdatesItByItsId() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = RecomContentProvider.createUri("recom");

        Uri added = resolver.insert(uri, row("a1", "first"));
        // The returned uri ends with the new row's id, 1 for the first row.
        assertEquals(1, ContentUris.parseId(added));
        // A second insert with the same id updates that row; the uri then carries the row count.
        assertEquals(1, ContentUris.parseId(resolver.insert(uri, row("a1", "second"))));
        assertEquals("second", dataOf(resolver, uri, "a1"));

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(uri).withValues(row("b2", "batch")).build());
        batch.add(ContentProviderOperation.newDelete(uri).withSelection("id = ?", new String[]{"a1"}).build());
        // applyBatch addresses the provider by authority name rather than by uri; both operations
        // have run when it returns.
        resolver.applyBatch("com.velreren.video.recom", batch);
        assertNull(dataOf(resolver, uri, "a1"));
        assertEquals("batch", dataOf(resolver, uri, "b2"));

        // Other paths of the authority name no table.
        assertNull(resolver.query(RecomContentProvider.createUri("other"), null, null, null, null));
    }
}
