package com.mp4.video.compressor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the app from Splash_Activity as a device does, and acts on its screens as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    // Constant.targetPath is fixed when its class loads, so every test keeps one storage folder.
    static final File STORAGE = new File("target/external-storage").getAbsoluteFile();
    static final File VIDEOS = new File(STORAGE, "VdoCompressor");

    @Before
    public void emptyStorage() {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        File[] old = VIDEOS.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    static File video(String name, byte[] content, long modified) throws IOException {
        VIDEOS.mkdirs();
        File file = new File(VIDEOS, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();
        file.setLastModified(modified);
        return file;
    }

    /** Launches Splash_Activity, lets the failed ad pass and opens what it starts. */
    static FirstActivity startApp() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        FirstActivity app = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        settle();
        return app;
    }

    /** Waits for the app's AsyncTasks (one serial queue), then runs the main looper and lays out. */
    static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static CompressFragment fragment(FirstActivity app) {
        return (CompressFragment) app.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static RecyclerView list(FirstActivity app) {
        return app.findViewById(R.id.list_item);
    }

    static View row(FirstActivity app, int position) {
        return list(app).findViewHolderForAdapterPosition(position).itemView;
    }

    static String name(FirstActivity app, int position) {
        return ((TextView) row(app, position).findViewById(R.id.pdfname)).getText().toString();
    }

    /** A finger on the row: a tap, or held for a second, a long press. */
    static void touch(FirstActivity app, int position, boolean hold) {
        View row = row(app, position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list(app).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list(app).dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Past the double-tap timeout, so that the next touch is a tap of its own.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps an item of the selection's action mode. */
    static void action(FirstActivity app, int item) {
        fragment(app).context_menu.performIdentifierAction(item, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps "Open File", "Delete File", "Rename File" or "Share File" in the row's options. */
    static void option(String label) {
        android.widget.ListView options = dialog().getListView();
        for (int i = 0; i < options.getCount(); i++) {
            if (label.equals(options.getItemAtPosition(i))) {
                options.performItemClick(null, i, i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String snackbar(Activity app) {
        TextView text = app.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the FAB and answers its ACTION_GET_CONTENT request with the picked video. */
    static void pick(FirstActivity app, Uri video) {
        app.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("video/*", request.intent.getType());
        shadowOf(app).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(video));
    }
}
