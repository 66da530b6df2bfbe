/*
 * Answers whether the device currently has a connected network and shows a plain alert when it has
 * none. The two methods are independent: callers check isConnected themselves and then call
 * noInternetDialog. The stored context serves the system-service lookup, and the activity is used
 * to build the dialog.
 */
package bmp.gov.bd.hellobmp.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, and shows the dialog for when it has none.
 */
public class ConnectivityChecker {

    private Context context;
    private Activity activity;

    public ConnectivityChecker(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void noInternetDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("No internet connection")
                .setMessage("There is no internet connection. Please connect to the internet and try again.")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
