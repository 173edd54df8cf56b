package unnamed;

import android.content.DialogInterface;

import androidx.activity.result.ActivityResultLauncher;

import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain;

/** The "allow" button of the home screen's notification dialog (kind 6, on ActivityMain). */
public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final int kind;
    public Object target;

    /**
     * kind is never checked, and target must be an ActivityMain or onClick throws
     * ClassCastException.
     */
    public PermissionRequestListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Launches the notification permission request if a launcher exists. The dialog is
        // dismissed either way.
        ActivityResultLauncher<Object> launcher = ((ActivityMain) target).permissionLauncher;
        if (launcher != null) {
            launcher.launch("android.permission.POST_NOTIFICATIONS");
        }
        dialog.dismiss();
    }
}
