/* Stand-in (stubs/) for the permissions helper library, which no registry here serves: it checks the permissions and, when some are missing, requests them through a small activity of its own. */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {
    public abstract void onGranted();

    /** Called when the user refused some of the permissions; the rationale is shown. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission denied.", Toast.LENGTH_SHORT).show();
    }
}
