/*
 * Stores Serializable objects on disk through DiskLruCache and reads them back, looking up each
 * entry by the MD5 of a caller's key. put serializes an object into value index 0 of an entry and
 * commits it. get reads that index back and deserializes it. Every instance shares one static
 * cache, so creating a new manager closes the cache opened by any earlier instance, and all
 * instances then read and write the newest one. Failures are printed instead of thrown.
 */
package com.brivetor.stv.disklrucache;

import android.content.Context;
import android.os.Environment;

import com.brivetor.stv.utils.AppUtil;
import com.brivetor.stv.utils.Md5Util;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DiskCacheManager {

    private static DiskLruCache diskCache = null;
    private DiskLruCache.Editor editor = null;
    private DiskLruCache.Snapshot snapshot = null;
    private long maxSize = 52480000L;//50M是最大量

    /**
     * The cache is opened with the app's version code, so DiskLruCache clears its entries when
     * that version changes. Each entry holds one value, which is why reads and writes use index 0.
     */
    public DiskCacheManager(Context context, String cacheName) {
        try {
            // Closing the previous static cache first keeps only one open cache at any time.
            if (diskCache != null) {
                diskCache.close();
                diskCache = null;
            }
            final long maxMemory = Runtime.getRuntime().maxMemory();
            // A quarter of the heap, in bytes as open takes it: a 256 MB heap gives 64 MB.
            final long cacheSize = maxMemory / 4;
            File directory = getDiskCacheDir(context, cacheName);

            //目录，版本，每项值的数量，缓存大小
            diskCache = DiskLruCache.open(directory, AppUtil.getVersionCode(context), 1, cacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取路径
     */
    private File getDiskCacheDir(Context context, String uniqueName) {
        // The internal cache directory is used when external storage is both unmounted and
        // removable, or when there is no external cache directory. Example: storage is unmounted
        // but not removable and the external directory exists, so the external path is chosen.
        String cachePath;
        //外部存储挂载  是否可以移除   外部存储缓存目录已经存在
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()
                || context.getExternalCacheDir() == null) {
            cachePath = context.getCacheDir().getPath();
        } else {
            cachePath = context.getExternalCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获取编辑器
     *
     * @param key 名字
     */
    private DiskLruCache.Editor openEditor(String key) throws IOException {
        // The key is hashed here and again in getStream, so put and get map the same caller key to
        // the same entry.
        key = Md5Util.md5(key);
        if (diskCache != null) {
            // DiskLruCache returns null when the entry is already being edited, and put then skips
            // the write.
            editor = diskCache.edit(key);
        }
        return editor;
    }

    /**
     * 获取快照
     */
    private DiskLruCache.Snapshot getSnapshot(String key) {
        // Expects a key that is already hashed. getStream hashes before calling.
        if (diskCache != null) {
            try {
                snapshot = diskCache.get(key);
                System.out.println(diskCache);
                System.out.println(snapshot);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println(e.getMessage() + "");
            }
        }
        return snapshot;
    }

    /**
     * 数据写入本地
     * 对象继承Serializable 序列化
     */
    public void put(String key, Serializable data) {
        DiskLruCache.Editor editor = null;
        ObjectOutputStream oos = null;
        try {
            editor = openEditor(key);
            if (editor == null) {
                return;
            }
            // Value index 0 is the only one, because the cache was opened with one value per
            // entry.
            oos = new ObjectOutputStream(editor.newOutputStream(0));
            oos.writeObject(data);
            // Flushing before commit pushes the serialized bytes buffered by the
            // ObjectOutputStream into the entry's file before commit publishes it.
            oos.flush();
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
            if (editor != null) {
                try {
                    // Aborting throws away the partly written entry, so an older committed value,
                    // if any, stays readable.
                    editor.abort();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (oos != null) {
                try {
                    // Closing the object stream also closes the editor's output stream under it.
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缓存对象
     * 取得反序列化
     */
    public <T> T get(String key) {
        // Returns null when the key has no entry, or when reading or deserializing fails.
        InputStream inputStream = getStream(key);
        T value = null;
        if (inputStream != null) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(inputStream);
                // The cast is unchecked, so a value of the wrong type fails with a
                // ClassCastException at the caller's assignment, not inside this try.
                value = (T) ois.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
                value = null;
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * 输入流
     */
    private InputStream getStream(String key) {
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        // Without a snapshot there is no stream, and get then returns null.
        snapshot = getSnapshot(Md5Util.md5(key));
        if (snapshot == null) {
            inputStream = null;
        } else {
            inputStream = snapshot.getInputStream(0);
        }
        return inputStream;
    }
}
