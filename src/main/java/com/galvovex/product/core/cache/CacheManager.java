/*
 * Stores strings and serializable objects as files in an ACache folder under the app cache
 * directory, one file per key. A single shared instance is created under a lock and rebuilt when
 * the application context changes. Strings are stored as UTF-8 bytes and objects with Java
 * serialization; getAsObject and getList read objects, while get and its aliases read strings.
 * Read and write failures are swallowed and show up as null or as no change.
 */
package com.galvovex.product.core.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件缓存：每个键存为缓存目录下的一个文件，文本与可序列化对象分开读写。
 * 不存在的键返回 null。
 */
public class CacheManager {

    /**
     * Guards the creation and replacement of the shared instance.
     */
    private static final Object LOCK = new Object();
    private static CacheManager instance;
    private final File dir;
    /**
     * getInstance compares this by identity to decide whether to rebuild.
     */
    private final Context app;

    private CacheManager(Context context) {
        app = context;
        dir = new File(context.getCacheDir(), "ACache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static CacheManager getInstance(Context context) {
        synchronized (LOCK) {
            // 应用对象变了（如每个测试新建的应用）时换用它的缓存目录
            if (instance == null || instance.app != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
                // Prefers the application context and falls back to the given context when that is
                // null.
                instance = new CacheManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
            return instance;
        }
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    private File file(String key) {
        // The file name is the key's hash code plus its length, so key a gives 97_1. Keys
        // themselves are not stored, and a null key throws here.
        return new File(dir, String.valueOf(key.hashCode()) + "_" + key.length());
    }

    private byte[] read(String key) {
        File f = file(key);
        // A missing file and an unreadable one both give null, so callers cannot tell them apart.
        if (!f.exists()) return null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Synchronized on this instance so that two writes cannot interleave; reads are not
     * synchronized.
     */
    private synchronized void write(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file(key));
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void put(String key, String value) {
        // Storing null removes the entry, so a later get returns null as if the key was never set.
        if (value == null) {
            remove(key);
            return;
        }
        try {
            write(key, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public String get(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public String getString(String key) {
        return get(key);
    }

    public String getAsString(String key) {
        return get(key);
    }

    /**
     * This overload is chosen only when the value's static type is not String. A String passed as
     * Serializable is stored serialized and can then be read only with getAsObject.
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            // Closing flushes the object stream before its bytes are taken.
            out.close();
            write(key, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public void putList(String key, List<?> list) {
        // The copy into an ArrayList, which is Serializable, lets any List be stored. Its elements
        // must also be serializable, or the write fails and nothing new is stored.
        put(key, list == null ? null : new ArrayList<Object>(list));
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> getList(String key) {
        Object value = getAsObject(key);
        // Returns null for an absent key and for a value that is not an ArrayList. Element types
        // are not checked, so a wrong T fails later, where an element is used.
        return value instanceof ArrayList ? (ArrayList<T>) value : null;
    }

    public boolean remove(String key) {
        // Returns false when no file existed for the key.
        return file(key).delete();
    }
}
