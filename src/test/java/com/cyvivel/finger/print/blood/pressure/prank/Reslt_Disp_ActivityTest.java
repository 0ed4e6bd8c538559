/*
 * Checks the result screen: it shows the two readings from its intent extras, or 0 when they are
 * missing. Scan Again and Back each start a new scan, finish this screen and show the back-press
 * interstitial. The beauty button opens another app's store page, and falls back to its web page
 * when no store app can take the link. Each test builds the activity through setup, so the create,
 * start and resume steps run before any check.
 */
package com.cyvivel.finger.print.blood.pressure.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.ads.InterstitialAd;

@RunWith(RobolectricTestRunner.class)
public class Reslt_Disp_ActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Reslt_Disp_Activity open(Intent intent) {
        // setup() runs the activity up to resumed, so its layout and ads are in place when the
        // test reads them.
        return Robolectric.buildActivity(Reslt_Disp_Activity.class, intent).setup().get();
    }

    private static String text(Reslt_Disp_Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsValuesFromExtrasOrZero() {
        Reslt_Disp_Activity a = open(new Intent().putExtra("systolic", 123).putExtra("diastolic", 81));
        assertEquals("123", text(a, R.id.sys_result));
        assertEquals("81", text(a, R.id.dias_result));
        // Shown as soon as it loads: a shown interstitial is no longer loaded.
        assertFalse(ReflectionHelpers.<InterstitialAd>getField(a, "interstitialAd").isLoaded());

        Reslt_Disp_Activity empty = open(new Intent());
        assertEquals("0", text(empty, R.id.sys_result));
        // With no extras both readings show 0, which means the screen reads them with a default of
        // 0.
        assertEquals("0", text(empty, R.id.dias_result));
    }

    @Test
    public void scanAgainStartsNewScan() {
        Reslt_Disp_Activity a = open(new Intent());
        a.findViewById(R.id.ScanAgain).performClick();
        assertEquals(Blood_Pressure_Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The InterstitialAd in use clears its loaded flag when shown, so false here means the
        // back-press ad was shown.
        assertFalse(ReflectionHelpers.<InterstitialAd>getField(a, "backPressInterstitialAd").isLoaded());
    }

    @Test
    public void backStartsNewScan() {
        Reslt_Disp_Activity a = open(new Intent());
        // Back does the same as Scan Again: it starts a new scan, finishes, and shows the
        // back-press ad.
        a.onBackPressed();
        assertEquals(Blood_Pressure_Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertFalse(ReflectionHelpers.<InterstitialAd>getField(a, "backPressInterstitialAd").isLoaded());
    }

    @Test
    public void beautyButtonOpensStoreOrWebPage() {
        Reslt_Disp_Activity a = open(new Intent());
        a.findViewById(R.id.beauty_faceapp).performClick();
        // With activity checking off, the market link starts without needing any store app.
        assertEquals("market://details?id=com.example.beauty.detector.prank",
                shadowOf(a).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.example.beauty.detector.prank"));
        // Now only the http page resolves, so the market start throws and the button must open the
        // web page instead.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        a.findViewById(R.id.beauty_faceapp).performClick();
        assertEquals(web.getDataString(), shadowOf(a).getNextStartedActivity().getDataString());
    }
}
