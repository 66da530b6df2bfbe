/*
 * Shows the telephone directory as a vertical list. onCreate binds the RecyclerView and then calls
 * loadTelephoneList. That method shows a blocking progress dialog and asks the server through
 * Api.getClient(). On success it hands the entries to showTelephoneList, which puts a new
 * TelephoneAdapter on the list. Subclasses can override loadTelephoneList to fill the same list
 * another way, as NationalEmergency does without the network, so rvContacts must be bound before
 * that call.
 */
package bmp.gov.bd.hellobmp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bmp.gov.bd.hellobmp.R;
import bmp.gov.bd.hellobmp.adapter.TelephoneAdapter;
import bmp.gov.bd.hellobmp.api.Api;
import bmp.gov.bd.hellobmp.model.TelephoneListHelper;
import bmp.gov.bd.hellobmp.model.TelephoneListResponse;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The telephone directory, loaded from the server. Each row's button calls its number.
 */
public class Contacts extends AppCompatActivity {

    /**
     * Set once in onCreate; showTelephoneList needs it bound, so nothing may call that method
     * before onCreate has run.
     */
    private RecyclerView rvContacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);

        rvContacts = findViewById(R.id.rv_contacts);
        // The layout manager has to be in place before an adapter arrives, or the RecyclerView
        // lays out no rows.
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        loadTelephoneList();
    }

    protected void showTelephoneList(List<TelephoneListHelper> telephoneListHelpers) {
        rvContacts.setAdapter(new TelephoneAdapter(Contacts.this, telephoneListHelpers));
    }

    /**
     * The non-cancelable dialog stays while the list loads; either callback dismisses it.
     */
    protected void loadTelephoneList() {
        final ProgressDialog progressDialog = new ProgressDialog(Contacts.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.wait_for_response));
        progressDialog.show();

        Api.getClient().getTelephoneList(new Callback<TelephoneListResponse>() {
            @Override
            public void success(TelephoneListResponse telephoneListResponse, Response response) {
                progressDialog.dismiss();
                // The dialog is dismissed first, so it never outlives the answer; each call
                // replaces any earlier adapter with one over the server's entries.
                showTelephoneList(telephoneListResponse.getData());
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // On failure the list stays empty and this toast is the only sign of it.
                Toast.makeText(Contacts.this, "The telephone list could not be loaded", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
