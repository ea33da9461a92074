/*
 * Disk cache that stores each key's value in its own file under the app cache directory, written
 * with Java serialization. Strings and other Serializable objects share one key space, so a later
 * put replaces the earlier value whatever its type. All file access goes through synchronized
 * methods on the one instance, which serializes readers and writers inside this process.
 */
package com.brivetor.stv.utils.cache;

import android.content.Context;

import com.brivetor.stv.utils.SLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*-----------------------------------
@Description: 磁盘缓存, 每个 key 一个文件 (应用缓存目录/ACache), 字符串与序列化对象共用同一命名空间
-----------------------------------*/
public class ACache {
    private static final String TAG = "ACache";
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The constructor tries once to create the directory. put repeats the call in case the
        // directory was removed later.
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            // The Context is used only on the first call. Later calls return the same instance and
            // ignore their argument.
            instance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return instance;
    }

    public void put(String key, String value) {
        // The cast sends the call to the Serializable overload, so a string is stored as a
        // serialized object, not as plain text.
        put(key, (Serializable) value);
    }

    public synchronized void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            // Recreates the folder if it was deleted since construction, for example when cache
            // storage was cleared.
            dir.mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
        } catch (Exception e) {
            SLog.log(TAG, "put " + key + "=>" + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * 不存在或读取失败返回 null
     */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        // A missing file returns null without being logged. Only a read that fails on an existing
        // file is logged.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            SLog.log(TAG, "getAsObject " + key + "=>" + e.getMessage());
            return null;
        } finally {
            close(in);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        // A key that holds some other object type, or that is missing, gives null here.
        return value instanceof String ? (String) value : null;
    }

    public synchronized void remove(String key) {
        // Deleting a key with no file has no effect.
        file(key).delete();
    }

    public synchronized void clear() {
        // Only the files are deleted; the directory itself stays in place.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        // The file is named by the key's hashCode in decimal. For example, key "a" maps to file
        // "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
