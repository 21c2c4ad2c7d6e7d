// Stand-in for Sugar ORM's SugarContext (com.orm, not served here): opens the app's SQLite database for SugarRecord.
package com.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public class SugarContext {
    private static SugarContext instance;
    private final SQLiteOpenHelper helper;
    private final Context app;
    final Set<Class<?>> made = new HashSet<>();

    private SugarContext(Context context) {
        app = context.getApplicationContext();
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
        // a new application (as each test's) gets its own database
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SugarContext(context);
        }
    }

    /** Closes the database (ReaderApplication.onTerminate). */
    public static void terminate() {
        if (instance != null) {
            instance.helper.close();
            instance = null;
        }
    }

    static Set<Class<?>> made() {
        db();
        return instance.made;
    }

    static SQLiteDatabase db() {
        if (instance == null) {
            throw new IllegalStateException("SugarContext.init(Context) not called");
        }
        return instance.helper.getWritableDatabase();
    }
}
