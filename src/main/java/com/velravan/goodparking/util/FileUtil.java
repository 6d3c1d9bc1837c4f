/*
 * Small file helpers: an existence check, and a copy of an input stream into a named file after
 * creating the directory path. The write returns the File on success and null when the directory
 * cannot be made or any read or write fails. Only the output stream is closed here; the input
 * stream is left open.
 */
package com.velravan.goodparking.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写
 */
public class FileUtil {

    public boolean isFileExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * 把输入流写入 path 目录下的 fileName(目录不存在时创建), 失败返回 null
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File dir = new File(path);
        // mkdirs also creates missing parent directories; the method stops only when the directory
        // is absent and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        OutputStream output = null;
        try {
            // An existing file with the same name is overwritten from the start.
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len;
            // Copies 4 KB at a time until read returns -1 at end of stream.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file can remain on disk; only the null return signals the error.
            return null;
        } finally {
            // The close runs on both the success and failure paths. A close error is only logged
            // and does not change the return value.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
