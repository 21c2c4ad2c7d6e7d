// Stand-in for Sugar ORM's SugarRecord (com.orm, not served here): one SQLite table per record class, made from
// its fields (table and column names in Sugar's UPPER_SNAKE form, e.g. ReadRecord.publishtime -> READ_RECORD.PUBLISHTIME);
// every value goes in as a parameter.
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SugarRecord {

    protected Long id = null;

    /** Inserts the record, or replaces the row with its id; returns the id. */
    public long save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                String col = toSqlName(f.getName());
                // Any value that is not null, boolean or numeric goes in as its string text, so a
                // date field is stored as text here. Sugar ORM stores a date as its millisecond
                // time.
                if (v == null) values.putNull(col);
                else if (v instanceof Boolean) values.put(col, (Boolean) v ? 1 : 0);
                else if (v instanceof Double || v instanceof Float) values.put(col, ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(col, ((Number) v).longValue());
                else values.put(col, String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (id != null) values.put("ID", id);
        id = db.insertWithOnConflict(toSqlName(getClass().getSimpleName()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        return id;
    }

    public static <T> List<T> listAll(Class<T> type) {
        return find(type, null, null, null, null, null);
    }

    public static <T> List<T> find(Class<T> type, String whereClause, String[] whereArgs,
                                   String groupBy, String orderBy, String limit) {
        Cursor c = table(type).query(toSqlName(type.getSimpleName()), null, whereClause, whereArgs,
                groupBy, null, orderBy, limit);
        List<T> result = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                result.add(read(type, c));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public static int deleteAll(Class<?> type) {
        return deleteAll(type, null);
    }

    public static int deleteAll(Class<?> type, String whereClause, String... whereArgs) {
        return table(type).delete(toSqlName(type.getSimpleName()), whereClause, whereArgs);
    }

    private static <T> T read(Class<T> type, Cursor c) {
        try {
            T obj = type.newInstance();
            ((SugarRecord) obj).id = c.getLong(c.getColumnIndex("ID"));
            for (Field f : fields(type)) {
                int i = c.getColumnIndex(toSqlName(f.getName()));
                if (i < 0 || c.isNull(i)) continue;
                // Only string, number and boolean fields are set from the row, and any other field
                // keeps its default. Sugar ORM also reads back dates, byte arrays and related
                // records.
                Class<?> t = f.getType();
                if (t == String.class) f.set(obj, c.getString(i));
                else if (t == int.class || t == Integer.class) f.set(obj, c.getInt(i));
                else if (t == long.class || t == Long.class) f.set(obj, c.getLong(i));
                else if (t == boolean.class || t == Boolean.class) f.set(obj, c.getInt(i) != 0);
                else if (t == double.class || t == Double.class) f.set(obj, c.getDouble(i));
                else if (t == float.class || t == Float.class) f.set(obj, c.getFloat(i));
                else if (t == short.class || t == Short.class) f.set(obj, c.getShort(i));
            }
            return obj;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = type; k != null && k != SugarRecord.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static synchronized SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = SugarContext.db();
        // This stub makes each class's table on its first use, from the class's current fields.
        // Sugar ORM creates the tables for its record classes when the database is created.
        if (SugarContext.made().add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(toSqlName(type.getSimpleName())).append(" (ID INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(type)) {
                Class<?> t = f.getType();
                String kind = t == String.class ? "TEXT" : (t == double.class || t == Double.class
                        || t == float.class || t == Float.class) ? "REAL" : "INTEGER";
                sql.append(", ").append(toSqlName(f.getName())).append(' ').append(kind);
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    /** fileId -> FILE_ID, ReadRecord -> READ_RECORD. */
    static String toSqlName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (i > 0 && Character.isUpperCase(ch) && Character.isLowerCase(name.charAt(i - 1))) sb.append('_');
            sb.append(Character.toUpperCase(ch));
        }
        return sb.toString();
    }
}
