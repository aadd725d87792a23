/*
 * Robolectric helpers shared by the other tests, plus one startup test. start() takes an activity
 * through its lifecycle and records its controller in the static running list; end(), run after
 * each test here and in the other test classes, pauses, stops and destroys those activities and
 * empties the list. launch() resolves the launcher activity through the package manager, next()
 * starts whatever the given activity last requested, and screen() collects visible text so each
 * step can be printed.
 */
package com.LanreLia.perfectbeautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvenex.mylibrary.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app the way the launcher does and walks from the splash screen to the home screen, printing each screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Static so helpers in other test classes share it; end() must clear it or the next end()
     * would act on activities already destroyed.
     */
    static final List<ActivityController<?>> running = new ArrayList<>();

    /** Starts the activity as Android does; end() closes it after the test. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        running.add(controller);
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        return controller.setup().get();
    }

    /** Pauses, stops and destroys the activities the test started, as leaving the app does, so their late work finds no activity. */
    static void end() {
        for (ActivityController<?> controller : running) {
            controller.pause().stop().destroy();
        }
        running.clear();
    }

    @After
    public void tearDown() {
        end();
    }

    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) takes the first match; with no launcher activity in the manifest this throws
        // IndexOutOfBoundsException.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The explicit component makes the intent the same one the launcher would send.
        launcher.setClassName(context, info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return start(launcherClass, launcher);
    }

    static Activity next(Activity from) {
        // Consumes the next recorded start request; if the activity started nothing this is null
        // and the next line throws NullPointerException.
        Intent started = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity activity = start(c, started);
            // Lets work the new activity posted during setup run before it is returned.
            ShadowLooper.idleMainLooper();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the tree depth first and emits each visible TextView with text, buttons included since
     * they extend TextView, as [text]; a title and a button give "[Title] [Go] ".
     */
    static String screen(View view) {
        StringBuilder text = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screen(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, isNetworkAvailable reports false, so the start does not wait
        // on a connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = launch();
        System.out.println(splash.getClass().getSimpleName() + ": " + screen(splash.getWindow().getDecorView()));
        assertTrue(splash.findViewById(ResourceIds.ViewIds.topPanel1).isShown());

        splash.findViewById(ResourceIds.ViewIds.start_view).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView continueButton = privacy.findViewById(ResourceIds.ViewIds.Continue);
        ((CheckBox) privacy.findViewById(ResourceIds.ViewIds.accept)).setChecked(true);
        // Ticking the consent box is what enables Continue.
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();

        // Continue requested MainActivity; next() starts it as the system would.
        Activity main = next(splash);
        System.out.println(main.getClass().getSimpleName() + ": " + screen(main.getWindow().getDecorView()));
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(main.findViewById(R.id.btnCamera).isShown());
        assertTrue(main.findViewById(R.id.btnEdit).isShown());
        assertTrue(main.findViewById(R.id.btnMyDocs).isShown());
    }
}
