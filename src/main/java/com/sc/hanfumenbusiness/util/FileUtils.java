/*
 * Resolves picked image Uris to file paths, gives a cache folder for temporary images, and reads
 * and writes text files in app-private storage. getFilePath tries the Uri's own path first, then
 * the media DATA column, then copies the stream into getPath(); all streaming goes through copy,
 * which closes both streams.
 */
package com.sc.hanfumenbusiness.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.sc.hanfumenbusiness.HanFuMenBusApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The file path behind a picked or captured image. A content Uri without a file column (a
     * FileProvider Uri) is copied into getPath(). Null when the Uri cannot be read.
     */
    public static String getFilePath(Uri uri, Context context) {
        if (uri == null) return null;
        // A file Uri already carries the path.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // The index is -1 when the provider has no DATA column, and the column value
                    // can be null; both cases fall through to the copy.
                    if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                } finally {
                    // Closed in finally, even when the path is returned from inside the try.
                    cursor.close();
                }
            }
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) return null;
            // createTempFile puts a random part between the prefix and the suffix, so repeated
            // picks get separate files.
            File file = File.createTempFile("pick_", ".jpg", new File(getPath()));
            OutputStream out = new FileOutputStream(file);
            copy(in, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including a SecurityException from the resolver, becomes null.
            return null;
        }
    }

    /**
     * 压缩图片等临时文件的存放目录
     */
    public static String getPath() {
        File dir = new File(HanFuMenBusApplication.getContext().getCacheDir(), "img");
        // mkdirs returns false when the folder already exists, and the result is ignored.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 读取应用私有目录下的文件
     */
    public static String readFile(Context context, String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // openFileInput throws FileNotFoundException when the named file does not exist.
        copy(context.openFileInput(name), out);
        return out.toString("UTF-8");
    }

    /**
     * 覆盖写入应用私有目录下的文件
     */
    public static void writeFile(Context context, String name, String content) throws IOException {
        // MODE_PRIVATE replaces any existing content of the file.
        OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            // Copies in 8 KB chunks; read returns -1 only at the end of the stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
