/*
 * Runs once per process start. It saves MainActivity's class name and the app's version code to
 * the private preference file "X1" for the exit screen, then sets DejaVuSans as Calligraphy's
 * default font for text views.
 */
package com.LanreLia.perfectbeautymakeup;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MakeupApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // the exit screen opens the class named here and posts this version code
        SharedPreferences.Editor editor = getSharedPreferences("X1", Context.MODE_PRIVATE).edit();
        editor.putString("main_class", MainActivity.class.getName());
        try {
            // If looking up the app's own package fails, the version key is left unset, but the
            // class name is still written by apply below.
            editor.putString("virsioncode", String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // apply writes to disk in the background and does not report errors.
        editor.apply();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/DejaVuSans.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
