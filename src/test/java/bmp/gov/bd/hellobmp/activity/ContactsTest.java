/*
 * Robolectric tests for the telephone directory screen and the emergency helpline list. Each test
 * builds the activity and waits for the asynchronous load. It then lays the RecyclerView out by
 * hand so rows exist, and clicks a row's call button to check the CALL_PHONE permission flow. One
 * test stops the shared server to reach the failure path and restarts it in finally, so later
 * tests still find it.
 */
package bmp.gov.bd.hellobmp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bmp.gov.bd.hellobmp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The telephone directory, loaded from the police server stand-in, and the emergency helpline.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends StandInTest {

    /** Lays the list out and returns its row at the position. */
    private static View row(Contacts contacts, int position) {
        RecyclerView list = contacts.findViewById(R.id.rv_contacts);
        // An explicit measure and layout makes the RecyclerView create its row views, so
        // findViewByPosition has a view to return; 1600 pixels of height leaves room down to
        // position 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDirectoryAndCallsOnlyWithThePermission() throws Exception {
        Contacts contacts = Robolectric.buildActivity(Contacts.class).setup().get();
        // setup has already shown the progress dialog, before any answer arrives.
        assertNotNull(ShadowDialog.getLatestDialog());
        RecyclerView list = contacts.findViewById(R.id.rv_contacts);
        // Only the success callback sets an adapter, so waiting for one waits for the server's
        // answer.
        await(() -> list.getAdapter() != null);

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The assertions rely on the server's directory holding exactly three entries in this
        // order.
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(contacts, 0);
        assertEquals("Police Headquarters Control Room", text(first, R.id.txt_designation_title));
        assertEquals("পুলিশ সদর দপ্তর নিয়ন্ত্রণ কক্ষ", text(first, R.id.txt_designation_bn_title));
        assertEquals("01700000001", text(first, R.id.txt_phone));
        assertEquals("01700000003", text(row(contacts, 2), R.id.txt_phone));

        // Earlier started activities are cleared, so the queue below holds only what the click
        // starts.
        shadowOf(contacts).clearNextStartedActivities();
        first.findViewById(R.id.btn_phone_icon).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contacts).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission the click only requests CALL_PHONE; the one queued activity is
        // that request, not an ACTION_CALL, and nothing follows it.
        assertNotEquals(Intent.ACTION_CALL, shadowOf(contacts).getNextStartedActivity().getAction());
        assertNull(shadowOf(contacts).getNextStartedActivity());

        // Once the permission is granted, the same button starts the call directly with a tel: URI
        // of the row's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.btn_phone_icon).performClick();
        Intent call = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01700000001", call.getDataString());
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        // Stopping the server makes the request fail without a response; the finally block
        // restarts it so the other tests are unaffected.
        server.stop();
        try {
            Robolectric.buildActivity(Contacts.class).setup();
            // Both callbacks dismiss the dialog, so its closing marks the end of the failed load.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());

            assertEquals("The telephone list could not be loaded", ShadowToast.getTextOfLatestToast());
        } finally {
            startServer();
        }
    }

    @Test
    public void theEmergencyHelplineListsAndCalls999WithoutANetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, yet the helpline list must still appear, because NationalEmergency
        // fills it without a request.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        NationalEmergency emergency = Robolectric.buildActivity(NationalEmergency.class).setup().get();

        View only = row(emergency, 0);
        assertEquals("জাতীয় জরুরি সেবা", text(only, R.id.txt_designation_bn_title));
        assertEquals("999", text(only, R.id.txt_phone));
        only.findViewById(R.id.btn_phone_icon).performClick();

        assertEquals("tel:999", shadowOf(emergency).getNextStartedActivity().getDataString());
    }
}
