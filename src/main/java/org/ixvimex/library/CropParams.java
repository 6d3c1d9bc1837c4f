/*
 * Holds the settings for one crop request, with defaults set in the constructor: a 1:1 aspect,
 * 300x300 output, JPEG format, and compression off with quality 90 at 640x854. The constructor
 * also resets the static cropFolder to "Image" and builds the output Uri, a file in that folder
 * under external storage named by the current millisecond time. Because cropFolder is shared, a
 * new instance overwrites any earlier value for all instances.
 */
package org.ixvimex.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 处理裁剪问题的类
 */
public class CropParams {

    static final String TAG = "CropParams";

    /**
     * Static, so every instance shares it, and each constructor call sets it back to the default.
     */
    public static String cropFolder;

    public static final int DEFAULT_ASPECT = 1;

    public static final String CROP_TYPE = "image/*";

    /**
     * The enum's toString gives its constant name, "JPEG".
     */
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG
            .toString();

    public static final int DEFAULT_COMPRESS_QUALITY = 90;

    public static final int DEFAULT_COMPRESS_WIDTH = 640;

    public static final int DEFAULT_COMPRESS_HEIGHT = 854;

    public static final int DEFAULT_OUTPUT = 300;

    public static final String DEFAULT_CROP_CACHE_FOLDER = "Image";

    public Uri uri;

    public Context context;

    public String type;

    public String outputFormat;

    public String crop;

    public boolean scale;

    public boolean returnData;

    public boolean noFaceDetection;

    public boolean scaleUpIfNeeded;

    public boolean enable;

    public boolean rotateToCorrectDirection;

    public boolean compress;

    public int compressQuality;

    public int compressWidth, compressHeight;

    public int aspectX, aspectY;

    public int outputX, outputY;


    public CropParams(Context context) {
        super();

        this.context = context;

        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;

        crop = "true";
        scale = true;

        returnData = false;
        noFaceDetection = true;
        scaleUpIfNeeded = true;
        enable = true;
        rotateToCorrectDirection = false;

        compress = false;
        compressQuality = DEFAULT_COMPRESS_QUALITY;
        compressWidth = DEFAULT_COMPRESS_WIDTH;
        compressHeight = DEFAULT_COMPRESS_HEIGHT;

        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;

        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
        cropFolder = DEFAULT_CROP_CACHE_FOLDER;

        // This must come after cropFolder is set, because generateUri reads it. Call refreshUri
        // again after changing the folder to get a Uri in the new place.
        refreshUri();
    }

    public void refreshUri() {
        uri = generateUri();
    }

    public Uri generateUri() {
        File folder = new File(String.valueOf(Environment
                .getExternalStorageDirectory() + File.separator + cropFolder));

        // mkdir creates only the last path level. A failure is only logged, and a Uri is returned
        // anyway.
        if (!folder.exists()) {
            try {
                boolean result = folder.mkdir();
                Log.d(TAG,
                        "generateUri "
                                + folder
                                + " result: "
                                + (result ? "succeeded" : "failed"));
            } catch (Exception e) {
                Log.e(TAG, "generateUri failed: " + folder, e);
            }
        }

        // The current millisecond time gives a name such as image_12345.jpg, so two calls in the
        // same millisecond produce the same file name.
        String fid = String.format("image_%d.jpg", System.currentTimeMillis());

        // Builds a file: Uri by appending the name to the folder path.
        Uri uri = Uri.fromFile(folder).buildUpon().appendPath(fid).build();

        return uri;
    }

    public static String getCropFolder() {
        return cropFolder;
    }

}
