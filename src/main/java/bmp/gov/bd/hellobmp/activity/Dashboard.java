/*
 * Runs the app's main menu screen. onCreate colours the status bar, binds nine menu buttons to
 * this activity's one click handler, sends bottom-bar clicks to DevelopedBy, and builds the
 * connectivity and permission helpers before asking for permissions. onClick routes on the clicked
 * view's id. Every button except the emergency helpline first asks connectivityChecker whether the
 * device is online, then either starts the matching activity or shows the helper's no-internet
 * dialog. onRequestPermissionsResult handles only request code PERMISSION_REQUEST and leaves every
 * other code to the superclass.
 */
package bmp.gov.bd.hellobmp.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bmp.gov.bd.hellobmp.R;
import bmp.gov.bd.hellobmp.model.ConnectivityChecker;
import bmp.gov.bd.hellobmp.model.PermissionChecker;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;

public class Dashboard extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgDashboardAppLogo;
    private TextView txtDashboardAppTitle;
    private MaterialButton btnInformation, btnComplain, btnPhoneMobileNumber, btnPoliceClearance, btnOnlineGd, btnRmpNewsPortal,
            btnRmpWebsite, btnEmergencyHelpline, btnCovidNinety;
    private BottomNavigationView dashboardNavigationView;
    /**
     * Created in onCreate and read on each click, so online state is checked at tap time rather
     * than cached at startup.
     */
    private ConnectivityChecker connectivityChecker;
    private PermissionChecker permissionChecker;
    /**
     * The only request code this activity handles in onRequestPermissionsResult; results under any
     * other code go to the superclass.
     */
    private static final int PERMISSION_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme's
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.teal_700));
        }

        imgDashboardAppLogo = findViewById(R.id.img_dashboard_app_logo);
        txtDashboardAppTitle = findViewById(R.id.txt_dashboard_app_title);
        btnInformation = findViewById(R.id.btn_information);
        btnComplain = findViewById(R.id.btn_complain);
        btnPhoneMobileNumber = findViewById(R.id.btn_contacts);
        btnPoliceClearance = findViewById(R.id.btn_police_clearance);
        btnOnlineGd = findViewById(R.id.btn_online_gd);
        btnRmpNewsPortal = findViewById(R.id.btn_rmp_news_portal);
        btnRmpWebsite = findViewById(R.id.btn_rmp_website);
        btnEmergencyHelpline = findViewById(R.id.btn_emergency_helpline);
        btnCovidNinety = findViewById(R.id.btn_covid);
        dashboardNavigationView = findViewById(R.id.dashboardNavigation);

        // All nine buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        btnInformation.setOnClickListener(this);
        btnComplain.setOnClickListener(this);
        btnPhoneMobileNumber.setOnClickListener(this);
        btnPoliceClearance.setOnClickListener(this);
        btnOnlineGd.setOnClickListener(this);
        btnRmpNewsPortal.setOnClickListener(this);
        btnRmpWebsite.setOnClickListener(this);
        btnEmergencyHelpline.setOnClickListener(this);
        btnCovidNinety.setOnClickListener(this);

        // The listener is set on the navigation view itself, not as an item-selection listener, so
        // it reacts to a click on the view and does not look at which menu item was chosen.
        dashboardNavigationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DevelopedBy.class);
                startActivity(intent);
            }
        });

        // Receives both the application context and this activity; noInternetDialog is later
        // called through this helper from onClick.
        connectivityChecker = new ConnectivityChecker(getApplicationContext(), Dashboard.this);

        permissionChecker = new PermissionChecker(getApplicationContext(), Dashboard.this);
        // Runs on every onCreate, so the request is made again whenever the activity is recreated,
        // for example after a rotation.
        permissionChecker.requestForAllPermissions();

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_information:
                if (connectivityChecker.isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), Information.class);
                    startActivity(intent);
                } else {
                    connectivityChecker.noInternetDialog();
                }
                break;
            case R.id.btn_complain:
                if (connectivityChecker.isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), Complaint.class);
                    startActivity(intent);
                } else {
                    connectivityChecker.noInternetDialog();
                }
                break;
            case R.id.btn_contacts:
                if (connectivityChecker.isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), Contacts.class);
                    startActivity(intent);
                } else {
                    connectivityChecker.noInternetDialog();
                }
                break;
            case R.id.btn_police_clearance:
                if (connectivityChecker.isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), PoliceClearance.class);
                    startActivity(intent);
                } else {
                    connectivityChecker.noInternetDialog();
                }
                break;
            case R.id.btn_online_gd:
                if (connectivityChecker.isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), OnlineGd.class);
                    startActivity(intent);
                } else {
                    connectivityChecker.noInternetDialog();
                }
                break;
            case R.id.btn_rmp_news_portal:
                if (connectivityChecker.isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), NewsPortal.class);
                    startActivity(intent);
                } else {
                    connectivityChecker.noInternetDialog();
                }
                break;
            case R.id.btn_rmp_website:
                if (connectivityChecker.isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), WebSite.class);
                    startActivity(intent);
                } else {
                    connectivityChecker.noInternetDialog();
                }
                break;
            // The one destination opened without a connectivity check, so it stays reachable
            // offline.
            case R.id.btn_emergency_helpline:
                Intent dashboardIntent = new Intent(getApplicationContext(), NationalEmergency.class);
                startActivity(dashboardIntent);
                break;
            case R.id.btn_covid:
                if (connectivityChecker.isConnected()) {
                    Intent intent = new Intent(getApplicationContext(), CovidNinty.class);
                    startActivity(intent);
                } else {
                    connectivityChecker.noInternetDialog();
                }
                break;

            // Reached only if this listener is attached to a view other than the nine buttons
            // wired in onCreate.
            default:
                Toast.makeText(this, "Nothing", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // Only the first entry decides the toast, and an empty array, which Android sends
                // when the request is interrupted, shows nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "All Permissions are granted!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Codes this activity did not issue are passed to the superclass unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
