/*
 * Holds one listed video: its display name, a creation date string, a preformatted size string,
 * its path on disk and a thumbnail drawable. The constructor sets every value, and the setters can
 * replace them without checking or converting anything. The adapter splits the date string on
 * slashes, shows the size text as it is, draws the photo as the row background and deletes the
 * file at the path when an entry is removed.
 */
package com.mp4.video.compressor.Model;

import android.graphics.drawable.BitmapDrawable;

public class CompressModel {
    private String file_name, file_create_date, file_size, file_path;
    private BitmapDrawable photo;

    public CompressModel(String file_name, String file_create_date, String file_size, String file_path, BitmapDrawable photo) {
        this.file_name = file_name;
        this.file_create_date = file_create_date;
        this.file_size = file_size;
        this.file_path = file_path;
        this.photo = photo;
    }

    public BitmapDrawable getPhoto() {
        return photo;
    }

    public void setPhoto(BitmapDrawable photo) {
        this.photo = photo;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getFile_create_date() {
        return file_create_date;
    }

    public void setFile_create_date(String file_create_date) {
        this.file_create_date = file_create_date;
    }

    public String getFile_size() {
        return file_size;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
