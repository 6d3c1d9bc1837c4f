/*
 * Caches images fetched by URL on two levels: a memory LruCache of decoded bitmaps and a disk
 * LruCache that indexes image files and deletes the ones it evicts. getBitmap asks the memory
 * cache; on a miss its create hook reads a file named after the URL's hash, or else downloads the
 * image, writes it as PNG and records the file in the disk index. One instance is shared through
 * getCache, and its constructor rebuilds the disk index from files already in the image directory.
 */
package com.cyledor.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片缓存
 */
class BitmapCache {

    private final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    /**
     * Both caches get this budget, an eighth of the heap limit in bytes; with a 256 MB limit each
     * may hold up to 32 MB.
     */
    private final int cacheSize = maxMemory / 8;

    private static volatile BitmapCache bitmapCache;

    private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(cacheSize) {

        // LruCache.get calls this on a miss and stores a non-null result; returning null leaves
        // the URL uncached, so a failed download is tried again on the next get.
        @Override
        protected Bitmap create(final String key) {
            // Equal URLs have equal hash codes, so a URL maps to the same file name on every run.
            final String fileName = String.valueOf(key.hashCode());

            final File f = getFile("image", fileName);
            Bitmap cache = null;
            if (f != null) {
                cache = BitmapFactory.decodeFile(f.getAbsolutePath());
            }
            if (cache == null) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(key).openConnection();
                    InputStream in = null;
                    try {
                        c.setRequestMethod("GET");
                        in = c.getInputStream();
                        cache = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                        c.disconnect();
                    }
                    // Writes the file and records it so the disk index counts its size and can
                    // delete it on eviction.
                    if (cache != null) {
                        FileOutputStream outputStream = new FileOutputStream(f);
                        cache.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                        BitmapCache.this.put(fileName,f);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return cache;
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizes each bitmap by its pixel bytes so the budget counts bytes, not entries; a
            // 100x100 ARGB_8888 bitmap has 400-byte rows and costs 40,000.
            return value.getRowBytes() * value.getHeight();
        }
    };

    private LruCache<String, File> lruCache = new LruCache<String, File>(cacheSize) {

        @Override
        protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue) {
            // Deletes the file when its entry is evicted, removed or replaced by a different File;
            // putting an equal File again keeps it on disk.
            if (newValue == null || !newValue.equals(oldValue)) {
                oldValue.delete();
            }
        }

        @Override
        protected int sizeOf(String key, File value) {
            return (int) value.length();
        }

        @Override
        protected File create(String key) {
            // On a miss this returns a File under root whether or not it exists, and LruCache
            // stores it.
            return getFile(key);
        }
    };
    private File root;
    private Context context;

    private BitmapCache(Context context) {
        this.context = context;
        root = createFilePath(context, "image");
        root.mkdirs();
        File[] children = root.listFiles();
        if (children != null) {
            int l = children.length;
            // Each existing file is indexed under its own name; once past the budget, older
            // entries are evicted and their files deleted while loading.
            while (--l >= 0) {
                File f = children[l];
                lruCache.put(f.getName(), f);
            }
        }
    }

    public static BitmapCache getCache(Context context) {
        // Double-checked locking on the volatile field creates one instance; only the first
        // caller's context is kept.
        if (bitmapCache == null) {
            synchronized (BitmapCache.class) {
                if (bitmapCache == null) {
                    bitmapCache = new BitmapCache(context);
                }
            }
        }
        return bitmapCache;
    }

    private File getFile(String dir, String fileName) {
        File base = context.getExternalCacheDir();
        if (base != null) {
            if (!base.exists()) {
                base.mkdirs();
            }
        }
        // Falls back to internal cache storage when external storage is unavailable or its
        // directory can't be created.
        if (base == null || !base.exists()) {
            base = context.getCacheDir();
        }
        if (dir != null) {
            base = new File(base, dir);
            if (!base.exists())
                base.mkdirs();
        }

        return new File(base, fileName);
    }

    public Bitmap getBitmap(String url) {
        return memoryCache.get(url);
    }

    public File getFile(String name) {
        return new File(root, name);
    }

    private File createFilePath(Context context, String dir) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED) && context.getExternalCacheDir() != null) {
            return new File(context.getExternalCacheDir(), dir);
        } else {
            return new File(context.getCacheDir(), dir);
        }
    }

    public File get(String name) {
        return lruCache.get(name);
    }

    public void put(String name,File file) {
        lruCache.put(name,file);
    }
}
