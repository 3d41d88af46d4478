package com.mp4.video.compressor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * File helpers for CompressFragment: the path behind a picked video's Uri, and the compression
 * log, which is kept in the app's own files folder because the list shows every file in
 * VdoCompressor/.
 */
public class Util {
    static final String LOG_FILE = "compress_log.txt";

    /**
     * A file: Uri gives its path; a content: Uri gives the MediaStore _data column of its row.
     * Returns null when there is no such path.
     */
    public static String getFilePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** Appends text to the compression log. */
    public static void writeFile(Context context, String text) {
        try {
            FileWriter writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Ends the current log entry with a blank line. */
    public static void writeFile(Context context) {
        writeFile(context, "\n");
    }
}
