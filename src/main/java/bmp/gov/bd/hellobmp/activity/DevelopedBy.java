/*
 * Shows the developer credits and wires its single button to start DesktopIt. This screen stays on
 * the back stack because it does not finish.
 */
package bmp.gov.bd.hellobmp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import bmp.gov.bd.hellobmp.R;

import com.google.android.material.button.MaterialButton;

/**
 * Credits the app's developers; the button opens their site in DesktopIt.
 */
public class DevelopedBy extends AppCompatActivity {

    private MaterialButton btnDevelopedByWebsite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developed_by);

        btnDevelopedByWebsite = findViewById(R.id.btn_developed_by_website);
        btnDevelopedByWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context only supplies the package for the explicit component; startActivity
                // is the activity's own, so no new-task flag is needed.
                Intent intent = new Intent(getApplicationContext(), DesktopIt.class);
                startActivity(intent);
            }
        });
    }
}
