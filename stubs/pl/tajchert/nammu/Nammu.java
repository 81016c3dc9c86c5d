// Stand-in for Nammu (pl.tajchert.nammu, no registry serves it): grants at once when every permission is already
// held; otherwise asks the system for them and reports refused for this call.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class Nammu {
    private static final int REQUEST_CODE = 4_901;

    private Nammu() {
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        askForPermission(activity, new String[] {permission}, callback);
    }

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
                callback.permissionRefused();
                return;
            }
        }
        callback.permissionGranted();
    }
}
