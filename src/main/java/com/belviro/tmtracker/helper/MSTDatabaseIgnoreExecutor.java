/*
 * Opens "ignore.db" through SQLiteOpenHelper and keeps a single shared instance, which init
 * creates and getInstance returns. insertItem stores a package together with the item's event
 * time, and getAllItems reads back only the package names.
 */
package com.belviro.tmtracker.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belviro.tmtracker.model.MSTAppDetailItem;
import com.belviro.tmtracker.model.MSTAppIgnoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide singleton over the ignore table: the packages left out of the usage lists, each
 * stored once with the time it was added.
 */
public class MSTDatabaseIgnoreExecutor extends SQLiteOpenHelper {

    private static final String TABLE = "ignore_apps";
    private static final String PACKAGE_NAME = "package_name";
    private static final String CREATED_TIME = "created_time";

    /**
     * Stays null until init runs, so getInstance depends on init having been called first.
     */
    private static MSTDatabaseIgnoreExecutor mInstance;

    private MSTDatabaseIgnoreExecutor(Context context) {
        super(context, "ignore.db", null, 1);
    }

    public static void init(Context context) {
        // Each call builds a new instance and replaces the previous one.
        mInstance = new MSTDatabaseIgnoreExecutor(context);
    }

    public static MSTDatabaseIgnoreExecutor getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on the package name is what turns a second insert of the same package
        // into a conflict.
        db.execSQL("CREATE TABLE " + TABLE + " (" + PACKAGE_NAME + " TEXT PRIMARY KEY, " + CREATED_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A package that is already stored keeps its row.
     */
    public void insertItem(MSTAppDetailItem item) {
        ContentValues values = new ContentValues();
        values.put(PACKAGE_NAME, item.mPackageName);
        values.put(CREATED_TIME, item.mEventTime);
        // With CONFLICT_IGNORE a duplicate insert does nothing, so the first created_time is kept.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public List<MSTAppIgnoreItem> getAllItems() {
        List<MSTAppIgnoreItem> items = new ArrayList<>();
        // No order is requested, so rows come back in whatever order SQLite returns them;
        // try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{PACKAGE_NAME}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                MSTAppIgnoreItem item = new MSTAppIgnoreItem();
                item.mPackageName = cursor.getString(0);
                items.add(item);
            }
        }
        return items;
    }
}
