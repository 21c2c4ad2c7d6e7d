// Stand-in for Sugar ORM's SugarContext (com.orm, not served here): opens the app's SQLite database for SugarRecord.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SugarContext {
    private static SugarContext instance;
    private final SQLiteOpenHelper helper;

    private SugarContext(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "sugar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made per record class on first use
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new SugarContext(context);
        }
    }

    /** Closes the database (ReaderApplication.onTerminate). */
    public static void b() {
        if (instance != null) {
            instance.helper.close();
            instance = null;
        }
    }

    static SQLiteDatabase db() {
        if (instance == null) {
            throw new IllegalStateException("SugarContext.init(Context) not called");
        }
        return instance.helper.getWritableDatabase();
    }
}
