/*
 * Starts system intents to pick, capture and share images, plus a few small UI and device helpers,
 * all through one lazily created shared instance. shareImage does the main work: it turns a file
 * path into a FileProvider content URI and sends it as a JPEG with ACTION_SEND, either to one
 * package or through a chooser. Each shareToX method asks the PackageManager whether a given app
 * is installed, then calls shareImage with that package, or else shows a Snackbar and returns
 * false. pickImage and captureImage start activities for result with request codes 201 and 202, so
 * the context must be an AppCompatActivity that handles those codes in onActivityResult.
 */
package com.LanreLia.perfectbeautymakeup;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.util.Random;

public class ShareHelper {

    public final String appsFolder = "Apps";
    public final String filesFolder = "Files";
    public final String musicFolder = "Music";
    public final String photosFolder = "Photos";
    public final String videosFolder = "Videos";

    private static ShareHelper instance = null;

    private ShareHelper() {

    }

    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * Returns a value in the inclusive range min to max. nextInt(max - min + 1) gives 0 to max -
     * min, and min is then added. For example, min 3 and max 5 give nextInt(3), which is 0 to 2,
     * so the result is 3 to 5. If max is below min the bound is not positive and nextInt throws
     * IllegalArgumentException. A new Random is made on each call.
     */
    public int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }


    public void pickImage(Context context) {

        try {
            // Request code 201 marks the gallery result. Any exception, including a failed cast of
            // the context, is only printed.
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((AppCompatActivity) context).startActivityForResult(galleryIntent, 201);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean shareImage(Context context, String path, String packageName) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            File file = new File(path);
            // The authority is the app's package name plus ".fileProvider" and must match the
            // provider declared in the manifest. getUriForFile throws IllegalArgumentException for
            // a path outside that provider's roots, and the catch below does not handle that
            // exception.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            // Gives the receiving app temporary read access to the content URI.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name));
            // With a package name the intent goes straight to that app; with null the user picks
            // from a chooser titled by share_using. The method returns false only when no activity
            // can handle the intent.
            if (packageName != null) {
                shareIntent.setPackage(packageName);
                context.startActivity(shareIntent);
            } else {
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_using)));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public void showSnackbar(View view, String message) {
        // When the view is null the message is silently dropped, so the shareToX not-installed
        // notices need a real view to appear.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            // NameNotFoundException means the package is absent, and the method returns false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean shareToInstagram(Context context, String path, View view) {
        if (this.isAppInstalled(context, "com.instagram.android")) {
            return this.shareImage(context, path, "com.instagram.android");
        } else {
            this.showSnackbar(view, context.getString(R.string.instagram_not_installed));
        }
        return false;
    }

    public Uri captureImage(Context context) {
        // Inserts an empty MediaStore row first so the camera app has a URI to write the full-size
        // image to through EXTRA_OUTPUT. The caller reads that returned URI once result 202
        // arrives.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New_Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string.app_name));
        Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            ((AppCompatActivity) context).startActivityForResult(cameraIntent, 202);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // When no camera app exists, the placeholder row is deleted so no empty image entry
            // remains, and null tells the caller the capture failed.
            if (imageUri != null) {
                context.getContentResolver().delete(imageUri, null, null);
            }
            return null;
        }
        return imageUri;
    }

    public boolean shareToFacebook(Context context, String path, View view) {
        if (this.isAppInstalled(context, "com.facebook.katana")) {
            return this.shareImage(context, path, "com.facebook.katana");
        } else {
            this.showSnackbar(view, context.getString(R.string.facebook_not_installed));
        }
        return false;
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        // Needs an Activity context because of the cast. The metrics describe the default display.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((AppCompatActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics;
    }

    public boolean shareToWhatsApp(Context context, String path, View view) {
        if (this.isAppInstalled(context, "com.whatsapp")) {
            return this.shareImage(context, path, "com.whatsapp");
        } else {
            this.showSnackbar(view, context.getString(R.string.whatsapp_not_installed));
        }
        return false;
    }

    public boolean shareToTwitter(Context context, String path, View view) {
        if (this.isAppInstalled(context, "com.twitter.android")) {
            return this.shareImage(context, path, "com.twitter.android");
        } else {
            this.showSnackbar(view, context.getString(R.string.twitter_not_installed));
        }
        return false;
    }

    public boolean shareToLine(Context context, String path, View view) {
        if (this.isAppInstalled(context, "jp.naver.line.android")) {
            return this.shareImage(context, path, "jp.naver.line.android");
        } else {
            this.showSnackbar(view, context.getString(R.string.line_not_installed));
        }
        return false;
    }

    public boolean shareToWeChat(Context context, String path, View view) {
        if (this.isAppInstalled(context, "com.tencent.mm")) {
            return this.shareImage(context, path, "com.tencent.mm");
        } else {
            this.showSnackbar(view, context.getString(R.string.weChat_not_installed));
        }
        return false;
    }

    public boolean shareToMessages(Context context, String path, View view) {
        // Tries the first messaging package, then falls back to the second. The Snackbar is shown
        // only when neither is installed.
        if (this.isAppInstalled(context, "com.android.mms")) {
            return this.shareImage(context, path, "com.android.mms");
        } else if (this.isAppInstalled(context, "com.google.android.apps.messaging")) {
            return this.shareImage(context, path, "com.google.android.apps.messaging");
        } else {
            this.showSnackbar(view, context.getString(R.string.mms_not_installed));
            return false;
        }
    }
}
