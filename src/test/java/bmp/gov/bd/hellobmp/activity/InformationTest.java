/*
 * Robolectric tests for the Information and Complaint forms and for InformationSubmit's code
 * check, run against a local HTTP server whose kept records are read back as maps of field names
 * to string values. Helpers fill the four required fields and submit, waiting for both a new
 * record and the form's snackbar. Tests cover each form type's payload, validation errors, camera,
 * gallery and document attachments, an unreadable document, a refused mobile number, a false
 * success flag, the exit and bottom-bar buttons, and the full path from submission through the
 * code sent to Dashboard.
 */
package bmp.gov.bd.hellobmp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import bmp.gov.bd.hellobmp.R;

import com.google.android.material.textfield.TextInputLayout;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The information and complaint forms and their confirmation by one-time code, through the
 * police server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTest extends StandInTest {

    /**
     * Returns the TextInputLayout wrapper, so callers can reach both its EditText and its error
     * text.
     */
    private static TextInputLayout field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Fills only the four required fields; email stays empty and the privacy checkbox stays
     * unticked, which gives a false privacy value unless a test ticks it.
     */
    private static void fill(Information form, String mobile) {
        field(form, R.id.til_information_name).getEditText().setText("Rahim Uddin");
        field(form, R.id.til_information_mobile_number).getEditText().setText(mobile);
        field(form, R.id.til_information_address).getEditText().setText("Station Road");
        field(form, R.id.til_information_text).getEditText().setText("A wallet was stolen at the bus stand.");
    }

    /** Submits the filled form and returns the record that the stand-in kept. */
    private static Map<String, String> submit(Information form) throws Exception {
        // The record count taken before the click picks out the new record even when earlier tests
        // left records behind.
        int before = server.records.size();
        form.findViewById(R.id.btn_information_submit).performClick();
        // Both conditions are needed: the record appears on the server before the form handles the
        // answer, and the snackbar shows that the form has handled it.
        await(() -> server.records.size() > before && form.findViewById(R.id.snackbar_text) != null);
        return server.records.get(before);
    }

    @Test
    public void informationIsKeptAndConfirmedWithTheCodeSent() throws Exception {
        Information information = Robolectric.buildActivity(Information.class).setup().get();
        fill(information, "01711111111");
        ((CheckBox) information.findViewById(R.id.information_checkbox)).setChecked(true);

        Map<String, String> record = submit(information);

        // The Information form sends contact_type info, and with the checkbox ticked, privacy
        // true.
        assertEquals("info", record.get("contact_type"));
        assertEquals("true", record.get("privacy"));
        assertEquals("Rahim Uddin", record.get("complainer_name"));
        assertEquals("A wallet was stolen at the bus stand.", record.get("complaint"));
        TextView snackbar = information.findViewById(R.id.snackbar_text);
        assertEquals("Received. A code has been sent to your mobile.", snackbar.getText().toString());
        // The form does not move on at once: nothing is started when the snackbar appears, only
        // after the main looper runs three seconds of delayed messages.
        assertNull(shadowOf(information).getNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(information).getNextStartedActivity();
        assertEquals(InformationSubmit.class.getName(), next.getComponent().getClassName());

        // The intent the form started is passed on, so InformationSubmit runs with whatever the
        // form put in it.
        InformationSubmit confirm = Robolectric.buildActivity(InformationSubmit.class, next).setup().get();
        // Uses the code the server recorded for that mobile number, as the user would read it on
        // their phone.
        field(confirm, R.id.til_information_submit_otp).getEditText().setText(server.lastCodeSentTo("01711111111"));
        confirm.findViewById(R.id.btn_information_submit_otp).performClick();
        // Only a true success flag finishes the confirmation screen, so isFinishing marks an
        // accepted code.
        await(confirm::isFinishing);

        // The record fetched before confirmation is expected to read confirmed true afterwards.
        assertEquals("true", record.get("confirmed"));
        assertEquals(Dashboard.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Your submission is confirmed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void complaintIsKeptAsAComplaint() throws Exception {
        Complaint complaint = Robolectric.buildActivity(Complaint.class).setup().get();
        fill(complaint, "01822222222");

        Map<String, String> record = submit(complaint);

        // Complaint differs only in contact_type; with the checkbox left unticked, privacy goes
        // out as false.
        assertEquals("complain", record.get("contact_type"));
        assertEquals("false", record.get("privacy"));
    }

    @Test
    public void emptyFormShowsFourErrorsAndSendsNothing() {
        Information information = Robolectric.buildActivity(Information.class).setup().get();
        int before = server.records.size();

        // Every required field is empty, so validation stops the submission before any dialog or
        // request.
        information.findViewById(R.id.btn_information_submit).performClick();

        assertEquals("Please enter your name", field(information, R.id.til_information_name).getError().toString());
        assertEquals("Please enter your mobile number", field(information, R.id.til_information_mobile_number).getError().toString());
        assertEquals("Please enter your address", field(information, R.id.til_information_address).getError().toString());
        assertEquals("Please write the information", field(information, R.id.til_information_text).getError().toString());
        // Email is optional and is the only field left without an error.
        assertNull(field(information, R.id.til_information_email).getError());
        assertNull(ShadowDialog.getLatestDialog());
        // An unchanged record count shows that no request was sent.
        assertEquals(before, server.records.size());
    }

    @Test
    public void aMobileThatTheServerRefusesShowsItsError() throws Exception {
        Information information = Robolectric.buildActivity(Information.class).setup().get();
        // The five digits pass the form's own non-empty check but are refused by the server, whose
        // message must appear under the mobile field and in a toast.
        fill(information, "12345");
        TextInputLayout mobile = field(information, R.id.til_information_mobile_number);

        information.findViewById(R.id.btn_information_submit).performClick();
        await(() -> mobile.getError() != null);

        assertTrue(mobile.getError().toString().contains("must be a mobile number"));
        assertEquals(mobile.getError().toString(), ShadowToast.getTextOfLatestToast());
        // The dialog is dismissed on the error path as well.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void photosAndADocumentAreSent() throws Exception {
        Information information = Robolectric.buildActivity(Information.class).setup().get();
        View preview = information.findViewById(R.id.img_information_image);
        // The preview stays hidden until a photo is chosen.
        assertEquals(View.GONE, preview.getVisibility());

        information.findViewById(R.id.btn_information_photo).performClick();
        // Item 0 of the photo dialog leads to the camera and item 1 to the gallery, as the two
        // action checks below show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(information).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera result carries a thumbnail under the data extra, and receiving it shows the
        // preview.
        shadowOf(information).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        assertEquals(View.VISIBLE, preview.getVisibility());

        information.findViewById(R.id.btn_information_text).performClick();
        Intent chooser = shadowOf(information).getNextStartedActivityForResult().intent;
        Uri document = Uri.parse("content://documents/statement.pdf");
        // The content resolver serves these bytes for the document URI, and the record must hold
        // them Base64-encoded in media_document.
        byte[] bytes = "%PDF-1.4 a statement".getBytes();
        shadowOf(information.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(bytes));
        shadowOf(information).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(document));

        fill(information, "01933333333");
        Map<String, String> record = submit(information);
        // media_photo must equal the form's own convert output for the same bitmap, which checks
        // the encoding path rather than fixed text.
        assertEquals(Information.convert(thumbnail), record.get("media_photo"));
        assertEquals(Base64.getEncoder().encodeToString(bytes), record.get("media_document"));

        Information gallery = Robolectric.buildActivity(Information.class).setup().get();
        gallery.findViewById(R.id.btn_information_photo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG differs from the 4 by 4 thumbnail, so the two submissions' photo encodings
        // must differ.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(gallery.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // The gallery image is read through the content resolver rather than from an extra, and it
        // still shows the preview.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.img_information_image).getVisibility());

        fill(gallery, "01933333333");
        String galleryPhoto = submit(gallery).get("media_photo");
        assertNotNull(galleryPhoto);
        assertNotEquals(record.get("media_photo"), galleryPhoto);
    }

    @Test
    public void aDocumentThatCannotBeReadIsLeftOut() throws Exception {
        Information information = Robolectric.buildActivity(Information.class).setup().get();
        information.findViewById(R.id.btn_information_text).performClick();
        Intent chooser = shadowOf(information).getNextStartedActivityForResult().intent;

        // No stream is registered for this URI and the file does not exist, so reading fails; the
        // form must still submit, only without media_document.
        shadowOf(information).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///no/such/statement.pdf")));
        fill(information, "01933333333");

        assertNull(submit(information).get("media_document"));
    }

    @Test
    public void anAnswerWithoutSuccessClosesTheDialogAndShowsItsMessage() throws Exception {
        // Port 0 lets the system choose a free port; this server answers every path with status
        // 200 and a false success flag.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"success\": false, \"message\": \"Forms are closed today.\"}".getBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        // Switches api.endpoint to the refusing server; the finally block points it back at the
        // shared server's port so later tests reach it.
        System.setProperty("api.endpoint", "http://127.0.0.1:" + refusing.getAddress().getPort() + "/");
        try {
            Information information = Robolectric.buildActivity(Information.class).setup().get();
            fill(information, "01711111111");

            information.findViewById(R.id.btn_information_submit).performClick();
            await(() -> !ShadowDialog.getLatestDialog().isShowing());

            // A 200 answer with success false must still close the dialog and toast its message.
            assertEquals("Forms are closed today.", ShadowToast.getTextOfLatestToast());
        } finally {
            refusing.stop(0);
            System.setProperty("api.endpoint", "http://127.0.0.1:" + server.port() + "/");
        }
    }

    @Test
    public void exitStartsDashboardAndFinishesTheForm() {
        Information information = Robolectric.buildActivity(Information.class).setup().get();

        // Exit starts Dashboard and finishes the form, so Back does not reopen it.
        information.findViewById(R.id.btn_information_exit).performClick();

        assertEquals(Dashboard.class.getName(), shadowOf(information).getNextStartedActivity().getComponent().getClassName());
        assertTrue(information.isFinishing());
    }

    @Test
    public void theBottomBarStartsDevelopedBy() {
        Information information = Robolectric.buildActivity(Information.class).setup().get();

        // Unlike Dashboard's bar, which the other test drives with touch events, this bar reacts
        // to a plain performClick.
        information.findViewById(R.id.information_navigation).performClick();

        assertEquals(DevelopedBy.class.getName(), shadowOf(information).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCodeIsRequiredAndAWrongOneIsRefused() throws Exception {
        // Built without an intent, so the code check needs nothing passed from the form.
        InformationSubmit confirm = Robolectric.buildActivity(InformationSubmit.class).setup().get();
        TextInputLayout code = field(confirm, R.id.til_information_submit_otp);

        confirm.findViewById(R.id.btn_information_submit_otp).performClick();
        assertEquals("Please enter the code", code.getError().toString());
        // An empty code is rejected locally: no dialog is shown, so no request is made.
        assertNull(ShadowDialog.getLatestDialog());

        code.getEditText().setText("wrong");
        confirm.findViewById(R.id.btn_information_submit_otp).performClick();
        // Waits for the server's message to replace the local one, since the error arrives
        // asynchronously.
        await(() -> code.getError() != null && !code.getError().toString().equals("Please enter the code"));

        assertEquals("The code does not match.", code.getError().toString());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // A refused code leaves the screen open for another try.
        assertTrue(!confirm.isFinishing());
    }
}
