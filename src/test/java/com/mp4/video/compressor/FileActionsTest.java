package com.mp4.video.compressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FileActionsTest extends AppHarness {
    private static final byte[] CONTENT = "mp4 bytes".getBytes();

    @Test
    public void openFileOffersTheVideoThroughTheFileProvider() throws Exception {
        Intent view = chosenFromTheFirstRow("Open File", "Open File");

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertServes(view.getData());
    }

    @Test
    public void shareFileSendsTheVideoThroughTheFileProvider() throws Exception {
        Intent send = chosenFromTheFirstRow("Share File", "Share File ");

        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertServes((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameFileRenamesOnDiskAndRejectsBlankAndTakenNames() throws Exception {
        File clip = video("clip.mp4", CONTENT, 2000);
        video("taken.mp4", CONTENT, 1000);
        FirstActivity app = startApp();

        assertEquals("clip", rename(app, ""));
        assertEquals("Name cannot be blank", snackbar(app));
        rename(app, "taken");
        assertEquals("File name already exists", snackbar(app));
        assertTrue(clip.exists());

        rename(app, "holiday");
        settle();
        assertFalse(clip.exists());
        assertArrayEquals(CONTENT, java.nio.file.Files.readAllBytes(new File(VIDEOS, "holiday.mp4").toPath()));
        assertEquals("holiday.mp4", name(app, 0));
        assertEquals("taken.mp4", name(app, 1));
    }

    @Test
    public void deleteFileRemovesTheLastVideoAndShowsTheEmptyView() throws Exception {
        File clip = video("clip.mp4", CONTENT, 1000);
        FirstActivity app = startApp();

        touch(app, 0, false);
        option("Delete File");
        confirm();

        assertFalse(clip.exists());
        assertEquals("File deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(app).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, app.findViewById(R.id.tv1).getVisibility());
    }

    @Test
    public void longPressSelectsSeveralVideosAndDeletesExactlyThose() throws Exception {
        File[] files = new File[4];
        for (int i = 0; i < files.length; i++) {
            files[i] = video("v" + i + ".mp4", CONTENT, 4000 - i * 1000);
        }
        FirstActivity app = startApp();

        touch(app, 1, true);
        assertEquals("1 Selected", CompressFragment.mActionMode.getTitle().toString());
        assertChecks(app, false, true, false, false);
        touch(app, 3, false);
        assertEquals("2 Selected", CompressFragment.mActionMode.getTitle().toString());
        action(app, R.id.action_selectall);
        assertEquals("4 Selected", CompressFragment.mActionMode.getTitle().toString());
        assertChecks(app, true, true, true, true);
        action(app, R.id.action_cancle);
        assertNull(CompressFragment.mActionMode);
        assertChecks(app, false, false, false, false);

        touch(app, 1, true);
        touch(app, 3, false);
        touch(app, 0, false);
        touch(app, 0, false);
        action(app, R.id.action_delete);
        confirm();

        assertTrue(files[0].exists());
        assertFalse(files[1].exists());
        assertTrue(files[2].exists());
        assertFalse(files[3].exists());
        assertNull(CompressFragment.mActionMode);
        assertEquals("v0.mp4", name(app, 0));
        assertEquals("v2.mp4", name(app, 1));
    }

    /** Opens the rename prompt of the first row, types the name and confirms; returns what it first showed. */
    private static String rename(FirstActivity app, String newName) {
        touch(app, 0, false);
        option("Rename File");
        EditText input = dialog().findViewById(R.id.inputpdfname);
        String shown = input.getText().toString();
        input.setText(newName);
        confirm();
        return shown;
    }

    /** Starts the app on one video, takes the option on its row and returns the intent offered in the chooser. */
    private static Intent chosenFromTheFirstRow(String label, String title) throws Exception {
        video("clip.mp4", CONTENT, 1000);
        FirstActivity app = startApp();
        touch(app, 0, false);
        option(label);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The Uri names the app's FileProvider, and reading it gives the video's bytes. */
    private static void assertServes(Uri uri) throws Exception {
        assertEquals("com.mp4.video.compressor.provider", uri.getAuthority());
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
        byte[] read = new byte[CONTENT.length];
        assertEquals(CONTENT.length, in.read(read));
        in.close();
        assertArrayEquals(CONTENT, read);
    }

    private static void assertChecks(FirstActivity app, boolean... checked) {
        for (int i = 0; i < checked.length; i++) {
            assertEquals("row " + i, checked[i] ? View.VISIBLE : View.GONE, row(app, i).findViewById(R.id.check).getVisibility());
        }
    }
}
