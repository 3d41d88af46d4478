/*
 * Robolectric tests that start the app and check what it shows. The splash hands over to
 * FirstActivity on a timer once the stubbed interstitial fails to load. The list shows placed
 * videos newest first in a two-column grid, or the empty view when there are none. Time moves only
 * when the main looper is idled by hand, so each step sees just the delays that have come due.
 * Videos are placed with the harness's video helper before startApp.
 */
package com.mp4.video.compressor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAndListTest extends AppHarness {

    @Test
    public void splashOpensTheListOnceThreeSecondsAfterTheAdFails() {
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        // Idling also runs the failure that the stubbed loadAd posted, so the splash timer is
        // already running; at 2900 ms it has not fired.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 2900 ms plus 100 ms brings the clock to exactly 3000 ms, so the two checks pin the
        // delay: nothing before it, the list at it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The 15 s fallback finds the guard cleared and starts nothing more.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(splash).getNextStartedActivity());

        FirstActivity app = Robolectric.buildActivity(FirstActivity.class, next).setup().get();
        assertTrue(fragment(app) instanceof CompressFragment);
    }

    @Test
    public void listsTheVideosNewestFirstInTwoColumns() throws Exception {
        // Rounds down to a whole second, e.g. 12345 ms becomes 12000, so the written modification
        // time and the expected date agree.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // The last factor is long, so the product 604800000 is computed in long.
        long lastWeek = now - 7 * 24 * 3600 * 1000L;
        // 512000 bytes is 512000 / 1024 = 500 KB, and 3 * 1024 * 1024 bytes is 3.00 MB, matching
        // the sizes expected below.
        video("older.mp4", new byte[512000], lastWeek);
        video("newer.mp4", new byte[3 * 1024 * 1024], now);

        FirstActivity app = startApp();

        assertEquals(2, ((GridLayoutManager) list(app).getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, app.findViewById(R.id.tv1).getVisibility());
        assertRow(app, 0, "newer.mp4", now, "3.00MB");
        assertRow(app, 1, "older.mp4", lastWeek, "500KB");
    }

    @Test
    public void showsTheEmptyViewWhenThereAreNoVideos() throws Exception {
        FirstActivity app = startApp();

        assertEquals(View.VISIBLE, app.findViewById(R.id.tv1).getVisibility());
        assertEquals(0, list(app).getAdapter().getItemCount());
    }

    private static void assertRow(FirstActivity app, int position, String name, long modified, String size) {
        View row = row(app, position);
        assertEquals(name, name(app, position));
        // Formatted with the default locale, like the row's text, so the test holds in any locale.
        assertEquals(new SimpleDateFormat("dd MMM").format(modified), ((TextView) row.findViewById(R.id.date)).getText().toString());
        assertEquals(size, ((TextView) row.findViewById(R.id.pdfsize)).getText().toString());
    }
}
