/*
 * Builds the intents for taking a photo, picking an image and cropping, and turns activity results
 * for those three request codes into CropHandler callbacks. A camera or gallery result is sent on
 * to cropping through handler.handleIntent with REQUEST_CROP when params.enable is set. Otherwise,
 * and after a crop, the image Uri goes to onPhotoCropped and is then optionally compressed by
 * CropUtils.compress. Camera and crop output is read from params.uri, not from the returned
 * Intent. So handler.getCropParams must return params whose uri is the one passed as EXTRA_OUTPUT.
 */
package org.ixvimex.library;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * 拍照/相册选图与裁剪：build*Intent 生成启动的 Intent，onActivityResult 里交给 handleResult，
 * 结果通过 CropHandler 回调。其他请求码的结果不处理。
 */
public class CropHelper {

    static final String TAG = "CropHelper";

    /** 相册选图 */
    public static final int REQUEST_GALLERY = 127;
    /** 拍照 */
    public static final int REQUEST_CAMERA = 128;
    /** 裁剪 */
    public static final int REQUEST_CROP = 129;

    /**
     * The camera app writes the full image to params.uri and does not return it in the result
     * Intent; handleResult relies on this for REQUEST_CAMERA.
     */
    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /**
     * The picked item comes back as data.getData() in the REQUEST_GALLERY result, filtered here by
     * the MIME type in params.type.
     */
    public static Intent buildGalleryIntent(CropParams params) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType(params.type);
    }

    /**
     * 裁剪 source，结果写到 params.uri
     */
    static Intent buildCropIntent(CropParams params, Uri source) {
        // The crop output goes to params.uri, which handleResult reads after REQUEST_CROP. The
        // read-permission flag lets the cropping activity open source, which may be a content Uri
        // from the gallery.
        return new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, params.type)
                .putExtra("crop", params.crop)
                .putExtra("scale", params.scale)
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", params.returnData)
                .putExtra("outputFormat", params.outputFormat)
                .putExtra("noFaceDetection", params.noFaceDetection)
                .putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null) return;
        // Results for any other request code belong to the caller, so it returns without any
        // callback.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) return;
        // Cancel is checked before the generic non-OK case so that a user backing out gets
        // onCancel and not onFailed.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onFailed("resultCode: " + resultCode);
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("CropHandler's params MUST NOT be null!");
            return;
        }
        Uri source;
        if (requestCode == REQUEST_GALLERY) {
            source = data == null ? null : data.getData();
            if (source == null) {
                handler.onFailed("Data MUST NOT be null!");
                return;
            }
        } else {
            // 拍照与裁剪的结果都写在 params.uri
            source = params.uri;
        }
        // Example: REQUEST_CAMERA with enable true sends a crop intent and returns; that crop's
        // result comes back as REQUEST_CROP and skips this branch, so cropping is never chained
        // twice.
        if (requestCode != REQUEST_CROP && params.enable) {
            handler.handleIntent(buildCropIntent(params, source), REQUEST_CROP);
            return;
        }
        // onPhotoCropped runs before compression, so the handler still gets the uncompressed Uri
        // even when compression then fails.
        handler.onPhotoCropped(source);
        if (params.compress) {
            // compress points params.uri at its output, so source here still names the
            // pre-compression image.
            Uri compressed = CropUtils.compress(params, source);
            if (compressed == null) {
                handler.onFailed("Compress failed!");
            } else {
                handler.onCompressed(compressed);
            }
        }
    }

    /**
     * 删除裁剪缓存目录里的文件
     */
    public static void clearCacheDir() {
        // getCropFolder is called twice; a null result falls back to the default folder name under
        // external storage.
        String folder = CropParams.getCropFolder() != null ? CropParams.getCropFolder() : CropParams.DEFAULT_CROP_CACHE_FOLDER;
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // listFiles returns null when the folder is missing or not a directory, which is treated
        // as nothing to delete.
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Only direct children are deleted; a non-empty subfolder fails to delete and is just
            // logged.
            if (!file.delete()) Log.w(TAG, "clearCacheDir: cannot delete " + file);
        }
    }
}
