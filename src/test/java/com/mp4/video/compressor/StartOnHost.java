/*
 * Copies each given file through the video helper with its own modification time, then starts the
 * app. It prints the shown activity and fragment, the empty view's text when that view is visible,
 * and one line per list item.
 */
package com.mp4.video.compressor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Not a test: the README's example. It starts the app on Robolectric as a device would, from
 * Splash_Activity, and prints what FirstActivity then shows. The files of the folder given as
 * -Dvideos=DIR are first put in VdoCompressor/.
 */
public class StartOnHost extends AppHarness {
    @Test
    public void start() throws Exception {
        String folder = System.getProperty("videos");
        // listFiles gives null when the property is missing or the path is not a readable folder;
        // the loop condition then stops before the first pass.
        File[] given = folder == null ? null : new File(folder).listFiles();
        for (int i = 0; given != null && i < given.length; i++) {
            video(given[i].getName(), Files.readAllBytes(given[i].toPath()), given[i].lastModified());
        }
        FirstActivity app = startApp();

        System.out.println("Shown: " + app.getClass().getSimpleName() + " with " + fragment(app).getClass().getSimpleName());
        View empty = app.findViewById(R.id.tv1);
        if (empty.getVisibility() == View.VISIBLE) {
            // Expects the empty view to be a ViewGroup whose first child is a TextView; any other
            // layout makes these casts throw.
            System.out.println("Empty view: " + ((TextView) ((android.view.ViewGroup) empty).getChildAt(0)).getText());
        }
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list(app).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder of view type 0 is built and bound for every position, so items the
            // RecyclerView has not laid out are printed too.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list(app), 0);
            adapter.onBindViewHolder(row, i);
            System.out.println(text(row, R.id.pdfname) + " | " + text(row, R.id.date) + " | " + text(row, R.id.pdfsize));
        }
    }

    private static CharSequence text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText();
    }
}
