/*
 * Drives the app's push handling under Robolectric. deliver finds the service registered for the
 * Firebase messaging action, starts it with the given intent and joins its worker thread, so each
 * test sees the finished result. Message payloads are five '#'-separated fields: text, title,
 * link, icon URI and picture URI. png writes the images those URIs point at. The tests then
 * inspect notification 101, or launch the app through AppStartTest and read ConfigHolder and the
 * subscribed topics.
 */
package com.LanreLia.perfectbeautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lanvenex.push.ConfigHolder;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Push messages delivered to the service the manifest declares, and ExitActivity's part in push. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void tearDown() {
        AppStartTest.end();
    }

    /**
     * Writes a PNG of width by width / 2 pixels, so 48 gives 48x24 and 200 gives 200x100, and
     * returns its file URI for a payload field.
     */
    private String png(String name, int width) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, width / 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    private void deliver(String payload) throws Exception {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", payload));
    }

    /** Sends the intent, as Firebase does, to the service that MESSAGING_EVENT resolves to and waits for its worker thread. */
    @SuppressWarnings("unchecked")
    private void deliver(Intent intent) throws Exception {
        // setPackage limits the lookup to this app's own services; if the manifest declares none,
        // resolveService gives null and this line throws.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        String name = app.getPackageManager().resolveService(event, 0).serviceInfo.name;
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // An exception on the worker thread would not fail the test by itself, so the default
        // handler records it for the check below.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        // setClassName makes the intent explicit for the resolved class; startCommand(0, 1) passes
        // start id 1, which the worker hands to stopSelf.
        Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent.setClassName(app, name)).create().startCommand(0, 1).get();
        // The intent is handled on a thread named FirebaseMessagingService; joining it (up to 10
        // seconds) makes the handling and stopSelf finish before the checks.
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (worker.getName().equals("FirebaseMessagingService")) {
                worker.join(10000);
            }
        }
        // The previous handler is restored before the assertions, so a failing check does not
        // leave the recorder installed for later tests.
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(crash[0]);
    }

    @Test
    public void messagePostsBigPictureNotificationThatOpensTheApp() throws Exception {
        // The asserts below read the fields back as EXTRA_TEXT, EXTRA_TITLE, the opened URI, the
        // 48-wide large icon and the 200-wide big picture.
        deliver("Try it now#New app#https://example.com/app#" + png("icon.png", 48) + "#" + png("banner.png", 200));

        Notification n = shadowOf(notifications).getNotification(101);
        assertEquals("New app", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Try it now", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(200, ((Bitmap) n.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertEquals(48, n.getLargeIcon().getBitmap().getWidth());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/raw/notification"), n.sound);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        n.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/app"), opened.getData());
    }

    @Test
    public void shortPayloadOrMissingPicturePostsNothing() throws Exception {
        // The first payload has only four fields; the second has five, but its picture file was
        // never written. deliver still requires each run to stop itself without a crash.
        deliver("Try it now#New app#https://example.com/app#" + png("icon.png", 48));
        deliver("Try it now#New app#https://example.com/app#" + png("icon.png", 48) + "#" + Uri.fromFile(new File(app.getCacheDir(), "gone.png")));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void exitActivityInForegroundCancelsNotifications() throws Exception {
        // Posted first, so the check below shows that launching removed it.
        notifications.notify(101, new Notification());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppStartTest.launch();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void newTokenIsStoredAndSubscribesToApplicationTopic() throws Exception {
        // Goes through the same service, whose onNewToken receives the token extra before the app
        // is launched.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppStartTest.launch();
        assertEquals("token-1", ConfigHolder.regId);
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("application"));
    }
}
