/*
 * Runs the form for sending information to the server. The user fills in name, mobile, email,
 * address and a message, sets a privacy checkbox, and may attach a photo from the camera or
 * gallery and any one file. onActivityResult turns these attachments into Base64 strings in
 * media_photo and media_document, and submit reads them later. Submit requires four non-empty
 * fields, packs everything into an InformationHelper and posts it through the Api client with a
 * Retrofit callback. On success a centred snackbar appears and InformationSubmit opens three
 * seconds later. On failure the JSON error body is read, and its mobile-number error is shown on
 * that field.
 */
package bmp.gov.bd.hellobmp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import bmp.gov.bd.hellobmp.R;
import bmp.gov.bd.hellobmp.api.Api;
import bmp.gov.bd.hellobmp.model.InformationHelper;
import bmp.gov.bd.hellobmp.model.InformationResponse;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class Information extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgInformationAppLogo, imgInformationImage;
    private TextView txtInformationAppTitle, txtInformationHelpText, txtInformationMediaText;
    private MaterialButton btnInformationInformation, btnInformationSubmit, btnInformationExit,
            btnInformationPhoto, btnInformationText;
    private TextInputLayout tilInformationName, tilInformationMobileNumber, tilInformationNationalId, tilInformationEmail,
            tilInformationAddress, tilInformationText;
    private CheckBox informationCheckbox;
    /**
     * The three request codes let onActivityResult tell the camera, gallery and file picker
     * results apart.
     */
    private static final int CAMERA_REQUEST = 0;
    private static final int GALLERY_REQUEST = 1;
    private static final int DOCUMENT_REQUEST = 2;
    private BottomNavigationView informationNavigationView;
    private InformationHelper informationHelper;
    /**
     * Both stay null until a picker returns data, and a later pick replaces the earlier value;
     * submit sends whatever they hold at that moment.
     */
    private String media_photo, media_document;
    private static final String TAG = "Information";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        imgInformationAppLogo = findViewById(R.id.img_information_app_logo);
        imgInformationImage = findViewById(R.id.img_information_image);
        txtInformationAppTitle = findViewById(R.id.txt_information_app_title);
        txtInformationHelpText = findViewById(R.id.txt_information_help_text);
        txtInformationMediaText = findViewById(R.id.txt_information_media_text);

        btnInformationInformation = findViewById(R.id.btn_information_information);
        btnInformationSubmit = findViewById(R.id.btn_information_submit);
        btnInformationExit = findViewById(R.id.btn_information_exit);
        btnInformationPhoto = findViewById(R.id.btn_information_photo);
        btnInformationText = findViewById(R.id.btn_information_text);

        tilInformationName = findViewById(R.id.til_information_name);
        tilInformationMobileNumber = findViewById(R.id.til_information_mobile_number);
        tilInformationNationalId = findViewById(R.id.til_information_national_id);
        tilInformationEmail = findViewById(R.id.til_information_email);
        tilInformationAddress = findViewById(R.id.til_information_address);
        tilInformationText = findViewById(R.id.til_information_text);

        informationCheckbox = findViewById(R.id.information_checkbox);
        informationNavigationView = findViewById(R.id.information_navigation);

        btnInformationSubmit.setOnClickListener(this);
        btnInformationExit.setOnClickListener(this);
        btnInformationPhoto.setOnClickListener(this);
        btnInformationText.setOnClickListener(this);

        informationNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DevelopedBy.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_information_submit:
                // Hides the soft keyboard before validating so field errors and the snackbar are
                // not covered; any exception here is only logged, and submission goes on.
                try {
                    View focusedView = this.getCurrentFocus();
                    if (focusedView != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    String message = e.getMessage();
                    Log.d(TAG, "onClick: " + message);
                }

                String complainerName = tilInformationName.getEditText().getText().toString();
                String complainerMobile = tilInformationMobileNumber.getEditText().getText().toString();
                String complainerEmail = tilInformationEmail.getEditText().getText().toString();
                String complainerAddress = tilInformationAddress.getEditText().getText().toString();
                String complaint = tilInformationText.getEditText().getText().toString();
                boolean privacy = informationCheckbox.isChecked();
                // Obtained through an overridable method, so a subclass can change the contact
                // type without copying this handler.
                String contact_type = contactType();

                // The non-short-circuit | makes every validator run, so all empty fields are
                // marked at once. For example, an empty name and an empty address both get their
                // errors; with || only the name would. Email is never validated and may be sent
                // empty.
                if (
                        !validateComplainerName(complainerName) |
                        !validateComplainerMobile(complainerMobile) |
                        !validateComplainerAddress(complainerAddress) |
                        !validateComplaint(complaint)
                ) {
                    // Stops before any network call; the field errors set by the validators remain
                    // visible.
                    return;
                }

                informationHelper = new InformationHelper(
                        media_photo, media_document, contact_type,
                        complainerName, complainerMobile, complainerEmail, complainerAddress,
                        complaint, privacy
                );

                infoComplainSave(informationHelper);
                break;

            case R.id.btn_information_exit:
                Intent informationIntent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(informationIntent);
                finish();
                break;

            case R.id.btn_information_photo:
                selectImage(Information.this);

                break;

            case R.id.btn_information_text:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "ChooseFile"), DOCUMENT_REQUEST);
                break;

            default:
                Toast.makeText(this, "Nothing", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void infoComplainSave(InformationHelper informationHelper) {
        // Made non-cancelable so the user cannot close it while the request is running; it is
        // dismissed at the top of both the success and failure callbacks.
        final ProgressDialog progressDialog = new ProgressDialog(Information.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.wait_for_response));
        progressDialog.show();

        // Retrofit 1 on Android delivers these callbacks on the main thread, which is why they can
        // touch views and show toasts directly.
        Api.getClient().saveInfoComplain(
            informationHelper.getMedia_photo(),
            informationHelper.getMedia_document(),
            informationHelper.getContact_type(),
            informationHelper.getComplainer_name(),
            informationHelper.getComplainer_mobile(),
            informationHelper.getComplainer_email(),
            informationHelper.getComplainer_address(),
            informationHelper.getComplaint(),
            informationHelper.getPrivacy(),
            new Callback<InformationResponse>() {
                @Override
                public void success(InformationResponse informationResponse, Response response) {
                    progressDialog.dismiss();
                    // A request the server accepted can still report success false; in that case
                    // the server's message is shown as a toast and no navigation happens.
                    if (informationResponse.getSuccess()) {
                        Snackbar snackbar = Snackbar
                                .make(btnInformationSubmit, informationResponse.getMessage(), Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        // The cast needs the snackbar's parent to be a CoordinatorLayout, which
                        // Snackbar.make picks when the layout around btnInformationSubmit contains
                        // one.
                        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)snackbarView.getLayoutParams();
                        params.gravity = Gravity.CENTER;
                        snackbarView.setLayoutParams(params);
                        snackbar.show();

                        // The 3000 ms delay gives the snackbar time to be read before
                        // InformationSubmit opens; this activity is not finished, so it stays in
                        // the back stack.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                otpSubmitActivity();
                            }
                        }, 3000);
                    } else {
                        // Concatenating with "" makes a null message show as the text "null"
                        // instead of throwing.
                        Toast.makeText(Information.this, "" + informationResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    progressDialog.dismiss();
                    // network errors come without a server response
                    if (error.getResponse() == null) {
                        return;
                    }
                    // The body is expected to be a buffered TypedByteArray, and its bytes are
                    // decoded with the platform default charset.
                    String errorString = new String(((TypedByteArray)error.getResponse().getBody()).getBytes());
                    try {
                        // Expected shape: {"message": "...", "errors": {"complainer_mobile":
                        // ["..."]}}. A missing "errors" key throws a JSONException after the
                        // message toast has already been shown.
                        JSONObject jsonObject = new JSONObject(errorString);
                        Toast.makeText(Information.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "failure: " + jsonObject.getString("message"));

                        JSONObject errorObject = jsonObject.getJSONObject("errors");

                        // Only the mobile-number error is mapped onto a field, and only its first
                        // entry; errors for other fields are reported only through the general
                        // message toast.
                        if (errorObject.has("complainer_mobile")) {
                            JSONArray mobileErrors = errorObject.getJSONArray("complainer_mobile");
                            tilInformationMobileNumber.setError(mobileErrors.getString(0));
                            Log.d(TAG, "failure: " + mobileErrors.getString(0));
                        } else {
                            // Clears a mobile error left by an earlier failed submit when the new
                            // error response does not mention that field.
                            tilInformationMobileNumber.setError(null);
                            tilInformationMobileNumber.setErrorEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        );
    }

    /**
     * Each validator checks only for an empty string, so a value of spaces passes;
     * setErrorEnabled(false) also removes the space kept for the error text under the field.
     */
    private boolean validateComplaint(String complaint) {
        if (complaint.isEmpty()) {
            tilInformationText.setError(getResources().getString(R.string.error_information));
            return false;
        } else {
            tilInformationText.setError(null);
            tilInformationText.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateComplainerAddress(String complainerAddress) {
        if (complainerAddress.isEmpty()) {
            tilInformationAddress.setError(getResources().getString(R.string.error_address));
            return false;
        } else {
            tilInformationAddress.setError(null);
            tilInformationAddress.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateComplainerMobile(String complainerMobile) {
        if (complainerMobile.isEmpty()) {
            tilInformationMobileNumber.setError(getResources().getString(R.string.error_mobile_number));
            return false;
        } else {
            tilInformationMobileNumber.setError(null);
            tilInformationMobileNumber.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns a boxed Boolean, which is unboxed where it is combined with the other validators'
     * results.
     */
    private Boolean validateComplainerName(String complainerName) {
        if (complainerName.isEmpty()) {
            tilInformationName.setError(getResources().getString(R.string.error_complainer_name));
            return false;
        } else {
            tilInformationName.setError(null);
            tilInformationName.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * The contact type that this screen sends: "info" here, "complain" from Complaint.
     */
    protected String contactType() {
        return "info";
    }

    /**
     * Starts InformationSubmit without finishing this screen.
     */
    private void otpSubmitActivity() {
        Intent intent = new Intent(getApplicationContext(), InformationSubmit.class);
        startActivity(intent);
    }

    private void selectImage(Context context) {
        // The dialog lists the three options in this order, and the click handler below matches
        // the chosen entry by its text.
        final CharSequence[] options = { "ছবি তুলুন", "গ্যালারি থেকে নিন","বাহির" };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("ছবি পছন্দ করুন");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Options are matched by label rather than by index, so any change to a label in
                // the array must be repeated in these comparisons.
                if (options[item].equals("ছবি তুলুন")) {
                    Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Without an output URI, ACTION_IMAGE_CAPTURE returns only a small thumbnail
                    // bitmap in the "data" extra, which is what CAMERA_REQUEST reads.
                    startActivityForResult(takePicture, CAMERA_REQUEST);
                } else if (options[item].equals("গ্যালারি থেকে নিন")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                    pickPhoto.setType("image/*");
                    startActivityForResult(pickPhoto, GALLERY_REQUEST);
                } else if (options[item].equals("বাহির")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers are skipped here, and each case also requires RESULT_OK with non-null
        // data.
        if (resultCode!= RESULT_CANCELED) {
            switch (requestCode) {
                case CAMERA_REQUEST:
                    if (resultCode == RESULT_OK && data != null) {
                        // This is the thumbnail from the camera extra, so media_photo holds that
                        // small image.
                        Bitmap newImage = (Bitmap) data.getExtras().get("data");
                        imgInformationImage.setImageBitmap(newImage);
                        imgInformationImage.setVisibility(View.VISIBLE);
                        media_photo = convert(newImage);
                    }
                    break;
                case GALLERY_REQUEST:
                    if (resultCode == RESULT_OK && data != null) {
                        Uri uri = data.getData();
                        try {
                            // Loads the full-size image through the content resolver; on an
                            // IOException only a log line is written, and media_photo keeps its
                            // previous value.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            imgInformationImage.setImageBitmap(bitmap);
                            imgInformationImage.setVisibility(View.VISIBLE);

                            media_photo = convert(bitmap);
                            File file = new File(uri.getPath());
                            Toast.makeText(this, ""+file, Toast.LENGTH_SHORT).show();

                        } catch (IOException e) {
                            Log.i("TAG", "Some exception " + e.getMessage());
                        }
                    }
                    break;
                case DOCUMENT_REQUEST:
                    if (resultCode == RESULT_OK && data != null) {
                        Uri uri = data.getData();
                        // Stores the file as one-line Base64, or null if it could not be opened or
                        // read.
                        media_document = encodeFileToBase64String(uri);
                        Log.d(TAG, "onActivityResult: " + encodeFileToBase64String(uri));
                    }

            }
        }
    }

    private String encodeFileToBase64String(Uri fileUri) {
        byte[] bytes = null;

        // Try-with-resources closes both streams even when reading throws.
        try (InputStream inputStream = getContentResolver().openInputStream(fileUri);
             BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream)) {
            bytes = getBytes(bufferedInputStream);
            bufferedInputStream.read(bytes, 0, bytes.length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Base64.NO_WRAP is to get one line String; a file that could not be read gives null
        return bytes == null ? null : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Reads the stream in 1024-byte chunks until read returns -1 and returns everything collected.
     * A 2500-byte file is read as 1024, 1024 and 452 bytes and gives a 2500-byte array; an empty
     * stream gives a zero-length array.
     */
    public byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT inserts line
     * breaks into the output, unlike the NO_WRAP encoding used for documents.
     */
    public static String convert(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
    }
}
