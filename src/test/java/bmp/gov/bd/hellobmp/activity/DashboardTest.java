/*
 * Robolectric tests for the launcher screen, Dashboard. Each test starts it from the package's
 * launch intent, which also checks that Dashboard is the launcher activity. It then clears the
 * permission request that startup queues. The BUTTONS and SCREENS arrays pair each button with the
 * screen it must open, checked with and without a network. Other tests cover the permission-result
 * toast and a tap on the bottom bar.
 */
package bmp.gov.bd.hellobmp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;


import bmp.gov.bd.hellobmp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * BUTTONS[i] must open SCREENS[i]; both arrays hold nine entries and must keep the same order,
     * and btn_rmp_website maps to WebSite itself.
     */
    private static final int[] BUTTONS = {R.id.btn_information, R.id.btn_complain, R.id.btn_contacts,
            R.id.btn_police_clearance, R.id.btn_online_gd, R.id.btn_rmp_news_portal, R.id.btn_rmp_website,
            R.id.btn_emergency_helpline, R.id.btn_covid};
    private static final Class<?>[] SCREENS = {Information.class, Complaint.class, Contacts.class,
            PoliceClearance.class, OnlineGd.class, NewsPortal.class, WebSite.class,
            NationalEmergency.class, CovidNinty.class};

    private Dashboard dashboard;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the launcher entry points anywhere but Dashboard.
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
        dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
        // The permission request is started as an activity too.
        shadowOf(dashboard).clearNextStartedActivities();
    }

    private String nextStartedScreen() {
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Null means the click started nothing, which the offline test expects for every screen
        // except the helpline.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void asksForThePermissionsOnStartAndToastsWhenGranted() {
        // The result below is delivered under this same request code, 101.
        assertEquals(101, shadowOf(dashboard).getLastRequestedPermission().requestCode);

        // Calls the callback directly with one granted result, as the system would after the user
        // agrees.
        dashboard.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("All Permissions are granted!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachButtonStartsItsScreenWithANetwork() {
        for (int i = 0; i < BUTTONS.length; i++) {
            // Each click's intent is read before the next click, so the queue holds one intent at
            // a time and an index mismatch shows as a wrong class name.
            dashboard.findViewById(BUTTONS[i]).performClick();
            assertEquals(SCREENS[i].getName(), nextStartedScreen());
        }
    }

    @Test
    public void withoutANetworkOnlyTheEmergencyHelplineStarts() {
        ConnectivityManager connectivityManager = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // From here on the device reports no connected network for every click in the loop.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);

        for (int i = 0; i < BUTTONS.length; i++) {
            dashboard.findViewById(BUTTONS[i]).performClick();
            // The helpline needs no network, so it is the one button that still starts its screen.
            if (SCREENS[i] == NationalEmergency.class) {
                assertEquals(NationalEmergency.class.getName(), nextStartedScreen());
                continue;
            }
            assertNull(nextStartedScreen());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertTrue(shadowOf(dialog).getMessage().toString().contains("no internet connection"));
            // Clicking OK and then idling the main looper lets the dismissal run, so each
            // iteration checks a dialog that the current click opened.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aTapOnTheBottomBarStartsDevelopedBy() {
        View bar = dashboard.findViewById(R.id.dashboardNavigation);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up at the bar's centre form a tap; the looper is idled afterwards
            // so that any click posted by the touch handling runs before the check.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper();

        assertEquals(DevelopedBy.class.getName(), nextStartedScreen());
    }
}
