/* Stand-in (stubs/) for the permissions helper library, which no registry here serves: it checks the permissions and, when some are missing, requests them through a small activity of its own. */
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class Permissions {
    static PermissionHandler pendingHandler;

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        pendingHandler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static class Options {
        String settingsDialogTitle = "Required Permissions";
        String rationaleDialogTitle = "Permissions Required";

        public Options setSettingsDialogTitle(String title) { settingsDialogTitle = title; return this; }
        public Options setRationaleDialogTitle(String title) { rationaleDialogTitle = title; return this; }
    }
}
