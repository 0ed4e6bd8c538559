/*
 * Drives the scan screen through its launcher intent and checks what it shows, which clip it plays
 * and which activity it starts for each of three cases: a held finger, an early release, and a
 * release after the pending main-looper tasks have run. Touches go to the scanner view, and status
 * and thumb image are read back from the layout. A real-time loop lets the scan timer's ticks
 * arrive. The last two tests open the back dialog and check the intent each of its items sends,
 * including the web fallback for Rate when no store app can take the link.
 */
package com.cyvivel.finger.print.blood.pressure.prank;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class Blood_Pressure_ActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Must equal the application id, because the launch intent, the store links and the share text
     * are all built from it.
     */
    private final String pkg = "com.cyvivel.finger.print.blood.pressure.prank";

    @Before
    public void knowClips() {
        // Every clip gets a 1000 ms duration so the shadow player can start it; without this,
        // playback of the raw clips cannot begin.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the activity that the launcher entry of the manifest names. */
    private Activity launch() throws Exception {
        // Resolving the launcher intent tests that the manifest's launcher entry is the scan
        // screen, not just that the class can start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(pkg);
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    private static void touch(Activity a, int action) {
        // A single-pointer event at (10, 10), with down and event time 0 and no meta state.
        a.findViewById(R.id.scanner).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
    }

    /** The timer ticks in real time and posts to the main looper. */
    private static void idleRealTime(long ms) throws InterruptedException {
        // Looper time alone does not advance a wall-clock timer, so this polls the real clock.
        // With 20 ms sleeps, 3600 ms gives about 180 rounds of running whatever has been posted.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The clip that the sound helper plays now. */
    private static int clip() {
        assertTrue(Audio_Sound_Activity.IsAudioPlaying());
        // The resource id that the current shadow player was built from shows which clip is
        // playing, after the check that one is playing at all.
        return shadowOf(Audio_Sound_Activity.mediaPlayer).getSourceResId();
    }

    private static TextView status(Activity a) {
        return a.findViewById(R.id.btn_result);
    }

    @Test
    public void launcherStartsScanScreen() throws Exception {
        Activity a = launch();
        assertTrue(a instanceof Blood_Pressure_Activity);
        assertEquals("Place finger for checkup", status(a).getText().toString());
        // The thumb image stays hidden until a finger touches the scanner.
        assertEquals(View.GONE, a.findViewById(R.id.thumb_image).getVisibility());
    }

    @Test
    public void heldFingerOpensResultAtThirdTick() throws Exception {
        Activity a = launch();
        touch(a, MotionEvent.ACTION_DOWN);
        assertEquals("Checkup in progress", status(a).getText().toString());
        assertEquals(Color.GREEN, status(a).getCurrentTextColor());
        assertEquals(View.VISIBLE, a.findViewById(R.id.thumb_image).getVisibility());
        // Touch-down starts the scanning clip at once.
        assertEquals(R.raw.scan, clip());

        // 3600 ms of wall time gives the timer time for its third tick, so the result screen
        // opens.
        idleRealTime(3600);
        assertEquals("Checking", status(a).getText().toString());
        assertEquals(R.raw.end_sound, clip());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(Reslt_Disp_Activity.class.getName(), result.getComponent().getClassName());
        int systolic = result.getIntExtra("systolic", -1);
        int diastolic = result.getIntExtra("diastolic", -1);
        // A missing extra comes back as -1 and so fails both range checks. Systolic must lie in
        // 100..169 and diastolic in 75..99.
        assertTrue(systolic >= 100 && systolic <= 169);
        assertTrue(diastolic >= 75 && diastolic <= 99);
        assertTrue(a.isFinishing());
        // Only one result screen is started; a second one here would mean a later tick started it
        // again.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void earlyReleaseAborts() throws Exception {
        Activity a = launch();
        touch(a, MotionEvent.ACTION_DOWN);
        // Lifting the finger before any tick counts as an abort.
        touch(a, MotionEvent.ACTION_UP);
        assertEquals("Aborted", status(a).getText().toString());
        assertEquals(Color.RED, status(a).getCurrentTextColor());
        assertEquals(R.raw.abborted_sound, clip());
        assertEquals(View.GONE, a.findViewById(R.id.thumb_image).getVisibility());

        // Even after a full scan's time no result opens and the screen stays, so the abort must
        // stop the timer.
        idleRealTime(3600);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void releaseAfterScanLineEndedOpensOneResult() throws Exception {
        Activity a = launch();
        touch(a, MotionEvent.ACTION_DOWN);
        // Runs every task that is already due on the main looper before the finger lifts. In that
        // state, the release opens the result at once.
        shadowOf(Looper.getMainLooper()).idle();
        touch(a, MotionEvent.ACTION_UP);
        assertEquals(Reslt_Disp_Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Later timer ticks must not start a second result.
        idleRealTime(3600);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private ShadowAlertDialog backDialog(Activity a) {
        a.onBackPressed();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backDialogItems() throws Exception {
        Activity a = launch();
        ShadowAlertDialog dialog = backDialog(a);
        // Back shows the loaded interstitial: a shown one is no longer loaded.
        assertFalse(ReflectionHelpers.<InterstitialAd>getField(a, "interstitialAd").isLoaded());
        assertEquals(app.getString(R.string.app_name), dialog.getTitle().toString());
        assertArrayEquals(new String[] {"Rate", "More apps", "Share", "Exit"}, dialog.getItems());

        dialog.clickOnItem(0);
        Intent rate = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate tries the store app's details page for this package first.
        assertEquals("market://details?id=" + pkg, rate.getDataString());

        backDialog(a).clickOnItem(1);
        // More apps searches the store by the publisher name.
        assertEquals("market://search?q=pub: Sample Developer",
                shadowOf(a).getNextStartedActivity().getDataString());

        backDialog(a).clickOnItem(2);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // Share is sent through a chooser; the wrapped send intent carries a plain-text link to
        // the store web page for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg,
                share.getStringExtra(Intent.EXTRA_TEXT));

        assertFalse(a.isFinishing());
        backDialog(a).clickOnItem(3);
        // Only Exit finishes the activity; the three items before it leave it running.
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateFallsBackToWebPageWithoutStoreApp() throws Exception {
        Activity a = launch();
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
        // With activity checking on, starting an intent that no app can take throws. Only the http
        // page is registered here, so the market link fails and Rate must fall back to the web
        // page.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());

        backDialog(a).clickOnItem(0);
        assertEquals(web.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
    }
}
