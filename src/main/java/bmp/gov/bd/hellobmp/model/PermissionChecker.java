/*
 * Asks the user in one system prompt for the camera, network state, phone call and storage
 * permissions. The request is made for the activity given to the constructor. The answer comes
 * back to that activity's onRequestPermissionsResult with request code 101.
 */
package bmp.gov.bd.hellobmp.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

public class PermissionChecker {

    private Context context;
    private Activity activity;
    private static final int PERMISSION_REQUEST = 101;

    public PermissionChecker(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    /**
     * Leaves activity null, so requestForAllPermissions must not be called on an object built this
     * way.
     */
    public PermissionChecker(){

    }

    public void requestForAllPermissions(){
        ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                },
                PERMISSION_REQUEST);
    }
}
