/* Stand-in for the Umeng share SDK (a share/sign-in service, not rebuilt): an image to share, never sent. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage {

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, byte[] data) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
