/*
 * Tests what follows the editor's done button. doneScreen() opens the editor on the generated face
 * photo, presses done, runs the save and starts the SubActivity it requested, which shows
 * DoneFragment. The tests check the saved JPEG and its media-scan broadcast, each share button
 * with its package check and FileProvider URI, and the home action that goes back to MainActivity.
 * Activities are closed through AppStartTest.end() after each test.
 */
package com.LanreLia.perfectbeautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Done in the editor: the saved picture, the share screen and the way home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneTest {
    /**
     * The application whose broadcasts and package manager the shadows record.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppStartTest.end();
    }

    private static Activity doneScreen() throws Exception {
        Activity main = EditorTest.openEditor(EditorTest.photo(true, true));
        main.findViewById(R.id.fabDone).performClick();
        // Runs the save's posted work so the start request exists before next() reads it.
        EditorTest.idle();
        return AppStartTest.next(main);
    }

    @Test
    public void doneSavesTheEditedPictureInTheAlbum() throws Exception {
        Activity main = EditorTest.openEditor(EditorTest.photo(true, true));
        // Waits for the first render so the bitmap taken next is the finished edit.
        EditorTest.idle();
        Bitmap edited = EditorTest.shown(main);
        main.findViewById(R.id.fabDone).performClick();
        // While saving, the progress bar shows and the smoothing slider is disabled.
        assertTrue(main.findViewById(R.id.progressBar).isShown());
        assertFalse(main.findViewById(R.id.sbSmooth).isEnabled());
        EditorTest.idle();

        // The save hands off to SubActivity: the action names DoneFragment and the SAVED_PATH
        // extra carries the file.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(DoneFragment.class.getName(), started.getAction());
        File saved = new File(started.getStringExtra("SAVED_PATH"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Makeup Editor"), saved.getParentFile());
        // Name pattern: IMG_, eight digits, underscore, six digits, .jpg.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(600, picture.getWidth());
        assertEquals(1000, picture.getHeight());
        // Samples the lips, a cheek and a background corner; a summed RGB difference up to 6
        // allows for JPEG compression.
        for (int[] at : new int[][] {{300, 615}, {199, 522}, {50, 50}}) {
            assertEquals(EditorTest.distance(edited.getPixel(at[0], at[1]), picture.getPixel(at[0], at[1])), 0, 6);
        }
        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void shareButtonsSendToInstalledAppsOrSayTheyAreMissing() throws Exception {
        // as on a device, the public Pictures folder lies in external storage; FileProvider keeps roots it found before
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // Emptied by reflection, so the next getUriForFile builds its roots from the changed
        // external directory and accepts the saved file.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Activity done = doneScreen();
        // The ButterKnife field and the layout's view must be the same object, showing bind() ran.
        assertEquals(done.findViewById(R.id.toolbar), ((SubActivity) done).toolbar);
        File saved = new File(done.getIntent().getStringExtra("SAVED_PATH"));
        assertEquals(600, ((BitmapDrawable) ((ImageView) done.findViewById(R.id.ivSaved)).getDrawable()).getBitmap().getWidth());

        // Each row: share button, the package it targets, and the message shown while that package
        // is missing.
        Object[][] apps = {
                {R.id.btnInstagram, "com.instagram.android", R.string.instagram_not_installed},
                {R.id.btnFacebook, "com.facebook.katana", R.string.facebook_not_installed},
                {R.id.btnWhatsApp, "com.whatsapp", R.string.whatsapp_not_installed},
                {R.id.btnTwitter, "com.twitter.android", R.string.twitter_not_installed},
                {R.id.btnLine, "jp.naver.line.android", R.string.line_not_installed},
                {R.id.btnWeChat, "com.tencent.mm", R.string.weChat_not_installed},
                {R.id.btnMessages, "com.google.android.apps.messaging", R.string.mms_not_installed}};
        for (Object[] a : apps) {
            done.findViewById((Integer) a[0]).performClick();
            EditorTest.idle();
            // First press with the package absent: nothing is started and the missing-app message
            // is on screen.
            assertNull(shadowOf(done).getNextStartedActivity());
            assertTrue(AppStartTest.screen(done.getWindow().getDecorView()).contains(done.getString((Integer) a[2])));

            PackageInfo info = new PackageInfo();
            info.packageName = (String) a[1];
            // Installing a bare PackageInfo is enough for the second press to send to that
            // package.
            shadowOf(app.getPackageManager()).installPackage(info);
            done.findViewById((Integer) a[0]).performClick();
            Intent send = shadowOf(done).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            assertEquals(a[1], send.getPackage());
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream is a content URI under the app's fileProvider authority, built from the
            // saved file.
            assertEquals(FileProvider.getUriForFile(done, app.getPackageName() + ".fileProvider", saved), uri);
            assertEquals(app.getPackageName() + ".fileProvider", uri.getAuthority());
        }

        // The generic share button wraps a JPEG send intent in a chooser titled with share_using.
        done.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(done).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(done.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("image/jpeg", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void homeItemBringsBackTheHomeScreen() throws Exception {
        Activity done = doneScreen();
        assertTrue(done.findViewById(R.id.actionHome).isShown());
        done.findViewById(R.id.actionHome).performClick();
        // The home item finishes the done screen and requests an activity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        assertTrue(done.isFinishing());
        // peek leaves the intent queued so next() can still consume it.
        Intent home = shadowOf(done).peekNextStartedActivity();
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Activity main = AppStartTest.next(done);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(main.findViewById(R.id.btnCamera).isShown());
    }
}
