/*
 * Downloads an advert image in the background and saves it as a PNG file. onHandleIntent takes the
 * "imageUrl" extra and picks a Download folder, on external storage when it is mounted and
 * otherwise in the app's private files. It reads the whole HTTP stream into memory with read,
 * decodes it, and passes the bitmap to saveBitmap. saveBitmap stores the target file path in
 * AppData before writing, and only a returned Uri lets the handler also store the source URL as
 * the main advert address. Exceptions are printed and swallowed, so callers get no failure signal.
 */
package com.velravan.goodparking.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.velravan.goodparking.config.AppData;
import com.velravan.goodparking.net.HttpClientUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class AdvertIntentService extends IntentService {

    private static final String TAG = AdvertIntentService.class.getSimpleName();

    public AdvertIntentService() {
        // The string passed to IntentService names the worker thread that runs onHandleIntent.
        super("downloadImage");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        String imageUrl = intent.getExtras().getString("imageUrl");
        String filePath = "";
        // Both branches end in "/Download"; only the storage root changes with the mount state.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Download";
        } else {
            filePath = getFilesDir().getAbsolutePath() + "/Download";
        }
        // The file name is fixed, so each successful download overwrites the previous advert
        // image.
        String fileName = "advert.png";
        try {
            if(TextUtils.isEmpty(imageUrl)) return;
            // A null stream ends the handler quietly, and neither AppData address is touched.
            InputStream inputStream = HttpClientUtil.getInputStreamFromUrl(imageUrl);
            if (inputStream != null) {
                try {
                    byte[] data = read(inputStream);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    Uri savedUri = saveBitmap(bitmap, filePath, fileName);
                    // The source URL is recorded only after decoding succeeds and saveBitmap returns
                    // a file Uri.
                    if (savedUri != null) {
                        AppData.setMainAdAddress(imageUrl);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

        /**
         * Copies the stream in 1024-byte chunks until read returns -1, so the whole image is held
         * in memory. The finally block closes the input even when a read throws.
         */
        private static byte[] read(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            inputStream.close();
        }
        return outputStream.toByteArray();
    }

    private Uri saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        File parentFile = new File(filePath);
        // mkdir creates only the last folder level, so the folder above "/Download" must already
        // exist.
        if (!parentFile.exists()) {
            parentFile.mkdir();
        }
        File file = new File(parentFile, fileName);
        // The path is stored before the write, so it is set even when the write later fails and
        // null is returned.
        AppData.setAdAddress(file.toString());
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 85.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            return uri;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }




}
