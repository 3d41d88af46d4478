/*
 * Names the app's output folder and builds its absolute path under external storage once, when the
 * class loads.
 */
package com.mp4.video.compressor.Utility;

import android.os.Environment;

public class Constant {
    public static final String create_dir = "/VdoCompressor/";
    public static final String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + create_dir;
}
