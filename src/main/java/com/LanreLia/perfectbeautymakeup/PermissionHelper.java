/*
 * A single shared helper that checks the camera and storage permissions and asks the user for any
 * that are missing in one request. The caller continues at once if true is returned; otherwise it
 * waits for the activity's permission result, which arrives with request code 101 or 102.
 */
package com.LanreLia.perfectbeautymakeup;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PermissionHelper instance = null;

    private final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * True when all permissions are granted; otherwise asks for the missing ones
     * (request 101, or 102 when the user has already refused once).
     */
    public boolean checkPermissions(Activity activity) {
        ArrayList<String> missing = new ArrayList<>();
        boolean refusedBefore = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // This is true for a permission the user refused earlier without choosing "don't
                // ask again". One such permission is enough to switch the whole request to code
                // 102.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    refusedBefore = true;
                }
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested; for example, with just CAMERA granted, the
        // request holds the two storage permissions.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), refusedBefore ? 102 : 101);
        return false;
    }
}
