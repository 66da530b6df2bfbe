/*
 * Takes the one-time code for a submitted form and checks it with the server. onClick rejects an
 * empty code, clears any earlier error and calls matchOtp, which blocks the screen with a progress
 * dialog while matchInfoOtp runs. A success answer always toasts the server's message. Only a true
 * success flag moves on to Dashboard and finishes this screen. An error answer with a response
 * body puts the JSON message from that body under the code field.
 */
package bmp.gov.bd.hellobmp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bmp.gov.bd.hellobmp.R;
import bmp.gov.bd.hellobmp.api.Api;
import bmp.gov.bd.hellobmp.model.OptResponse;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Confirms a submitted form with the one-time code that the server sent to the complainer's
 * mobile.
 */
public class InformationSubmit extends AppCompatActivity implements View.OnClickListener {

    private TextInputLayout tilInformationSubmitOtp;
    private MaterialButton btnInformationSubmitOtp;
    /**
     * Tag for the debug log written when an error body has no readable JSON message.
     */
    private static final String TAG = "InformationSubmit";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_submit);

        tilInformationSubmitOtp = findViewById(R.id.til_information_submit_otp);
        btnInformationSubmitOtp = findViewById(R.id.btn_information_submit_otp);
        btnInformationSubmitOtp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String otp = tilInformationSubmitOtp.getEditText().getText().toString();
        if (otp.isEmpty()) {
            // An empty code never reaches the server; the error stays on the field until a later
            // non-empty submission.
            tilInformationSubmitOtp.setError(getResources().getString(R.string.error_otp));
            return;
        }
        tilInformationSubmitOtp.setError(null);
        // Turning error mode off after clearing the text also hides the error line under the
        // field.
        tilInformationSubmitOtp.setErrorEnabled(false);
        matchOtp(otp);
    }

    /**
     * The non-cancelable dialog blocks input while the request is in flight. Only the callbacks
     * below dismiss it.
     */
    private void matchOtp(String otp) {
        final ProgressDialog progressDialog = new ProgressDialog(InformationSubmit.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.wait_for_response));
        progressDialog.show();

        Api.getClient().matchInfoOtp(otp, new Callback<OptResponse>() {
            @Override
            public void success(OptResponse optResponse, Response response) {
                progressDialog.dismiss();
                Toast.makeText(InformationSubmit.this, "" + optResponse.getMessage(), Toast.LENGTH_SHORT).show();
                if (optResponse.getSuccess()) {
                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                    startActivity(intent);
                    // finish() keeps this screen off the back stack, so Back from Dashboard does
                    // not return to code entry.
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // network errors come without a server response
                if (error.getResponse() == null) {
                    return;
                }
                // Retrofit 1 exposes the error body as a TypedByteArray; its bytes are decoded
                // with the platform default charset.
                String errorString = new String(((TypedByteArray) error.getResponse().getBody()).getBytes());
                try {
                    // For example, a body of {"message": "The code does not match."} shows that
                    // text under the field; a body that is not JSON or lacks a message key lands
                    // in the catch and is only logged.
                    tilInformationSubmitOtp.setError(new JSONObject(errorString).getString("message"));
                } catch (JSONException e) {
                    Log.d(TAG, "failure: " + errorString);
                }
            }
        });
    }
}
