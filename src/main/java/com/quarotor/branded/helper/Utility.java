/*
 * Reads two facts at call time: a boolean flag from the application's manifest meta-data, and
 * whether the device's current UI mode is car. Neither is cached.
 */
package com.quarotor.branded.helper;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quarotor.branded.BrandedApplication;

/** Build and device facts that pick the app's behaviour. */
public class Utility {

    /** The manifest's "radiopup" meta-data: true for the station directory build. */
    public static boolean isRadiopup() {
        // Relies on the application object, so BrandedApplication.onCreate must have run before
        // this is called.
        Context context = BrandedApplication.getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A missing meta-data bundle and a missing key both give false.
            return metaData != null && metaData.getBoolean("radiopup");
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package is not found; the flag then counts as unset.
            return false;
        }
    }

    public static boolean isCarUiMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // True only for the car mode type; normal, desk and television modes all give false.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR;
    }
}
