/*
 * Reads images from content Uris and shrinks them for CropHelper. compress first reads only the
 * image bounds and picks a power-of-two sample size. It then decodes through the shared decode
 * helper and writes a JPEG to params.uri after refreshUri. Read, decode and write failures are
 * logged and reported as a null return, not thrown.
 */
package org.ixvimex.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片读取与压缩
 */
public class CropUtils {

    static final String TAG = "CropUtils";

    /**
     * 读取 uri 指向的图片，读取失败返回 null
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        // A sample size of 1 decodes at full resolution.
        return decode(context, uri, 1);
    }

    /**
     * 把 source 压缩到 params 给定的最大宽高和质量，写到 params.uri 的新文件；失败返回 null
     */
    static Uri compress(CropParams params, Uri source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so a large
        // image is measured cheaply.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = params.context.getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            Log.e(TAG, "compress: read " + source, e);
            return null;
        }
        // Doubles the sample while both halved sides still reach their targets. Example: 4000x3000
        // with a 1000x750 target tries 2 (2000x1500, yes), then 4 (1000x750, yes), then 8
        // (500x375, no), and ends at 4. Neither decoded side drops below its target.
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= params.compressWidth
                && bounds.outHeight / (sample * 2) >= params.compressHeight) {
            sample *= 2;
        }
        Bitmap bitmap = decode(params.context, source, sample);
        if (bitmap == null) return null;
        // The JPEG is written to whatever params.uri holds after refreshUri. It is opened by file
        // path, so that Uri must carry a file path. It is also the Uri returned.
        params.refreshUri();
        try (OutputStream out = new FileOutputStream(params.uri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, out);
        } catch (IOException e) {
            Log.e(TAG, "compress: write " + params.uri, e);
            return null;
        } finally {
            // Runs whether or not the write succeeds, so the decoded pixels are released on both
            // paths.
            bitmap.recycle();
        }
        return params.uri;
    }

    /**
     * Returns null when the Uri cannot be opened or read, and also when decodeStream gets data it
     * cannot decode. FileNotFoundException must be caught before IOException because it is a
     * subclass of it.
     */
    private static Bitmap decode(Context context, Uri uri, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "decode: not found " + uri, e);
        } catch (IOException e) {
            Log.e(TAG, "decode: " + uri, e);
        }
        return null;
    }
}
