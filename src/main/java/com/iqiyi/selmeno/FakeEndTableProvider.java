/*
 * Table provider that registers itself with QiyiContentProvider under a table name when
 * constructed and otherwise does nothing: it always reports enabled, supplies an empty selection
 * with no arguments, and leaves create and upgrade empty.
 */
package com.iqiyi.selmeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.velreren.basecore.db.QiyiContentProvider;

public class FakeEndTableProvider implements QiyiContentProvider.TableProvider {

    private Context context;

    public FakeEndTableProvider(Context context) {
        this.context = context;

        // Registration happens in the constructor, so every new instance calls register again with
        // the same table name.
        QiyiContentProvider.register(context, "end_fake_tbl", this);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String[] getSelectionArgs(ContentValues contentValues) {
        return new String[0];
    }

    @Override
    public String getSelection(ContentValues contentValues) {
        return null;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion,
                  QiyiContentProvider.DatabaseHelper.Callback dbUpgradeCallback) {

    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.DatabaseHelper.Callback dbUpgradeCallback) {

    }

}
