/*
 * Tests the ExitActivity flow reached from the launcher. startOnline writes a catalogue to a
 * temporary file and serves it with ConfigServer; startWith stores that URL under config_url in
 * the X1 preferences, launches, and polls the looper up to 100 times at 100 ms until a condition
 * holds; startOffline drops the network so offline.json is used. assertWall checks ExitActivity's
 * static fields against a reply, then the three tabs. The static ad ids are cleared in setUp so no
 * earlier value satisfies a wait condition.
 */
package com.LanreLia.perfectbeautymakeup;

import static com.LanreLia.perfectbeautymakeup.AppStartTest.launch;
import static com.LanreLia.perfectbeautymakeup.AppStartTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvenex.AppSelection;
import com.lanvenex.configserver.ConfigServer;
import com.lanvenex.mylibrary.ExitActivity;
import com.lanvenex.mylibrary.MoreAppActivity;
import com.lanvenex.mylibrary.ResourceIds.DrawableIds;
import com.lanvenex.mylibrary.ResourceIds.ViewIds;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/** The app wall: splash, consent, the configuration from the server stand-in or offline.json, tabs, lists, exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * Holds the catalogue file each test serves; removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Keeps the default active network so a test can restore it after going offline.
     */
    private final NetworkInfo online = cm.getActiveNetworkInfo();
    private String catalogue;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ExitActivity.bannerId = ExitActivity.interstitialId = null;
        // Read relative to the working directory, so tests must run from the module root.
        catalogue = new String(Files.readAllBytes(new File("stubs/com/lanvenex/configserver/catalogue.json").toPath()), "UTF-8");
    }

    @After
    public void tearDown() {
        AppStartTest.end();
        if (server != null) {
            server.stop(0);
        }
    }

    private ExitActivity startOnline(String text, BooleanSupplier done) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        // The real port is read back from the server's address.
        server = ConfigServer.start(0, file, null);
        return startWith("http://127.0.0.1:" + server.getAddress().getPort() + "/", done);
    }

    private ExitActivity startWith(String url, BooleanSupplier done) throws Exception {
        // commit() writes synchronously, so the launched activity reads the new URL.
        app.getSharedPreferences("X1", 0).edit().putString("config_url", url).commit();
        ExitActivity wall = (ExitActivity) launch();
        // Real sleeps let the background fetch proceed and each idle runs what it posted; after
        // about 10 s the assert below fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
        return wall;
    }

    private ExitActivity startOffline() throws Exception {
        shadowOf(cm).setActiveNetworkInfo(null);
        ExitActivity wall = (ExitActivity) launch();
        ShadowLooper.idleMainLooper();
        return wall;
    }

    private static int icon(Activity a, int id) {
        // The resource id the drawable came from tells selected tab icons from unselected ones.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static View page(ExitActivity wall, int position) {
        return ((FragmentPagerAdapter) wall.viewPager.getAdapter()).getItem(position).getView();
    }

    private static List<String> names(View root, int list) {
        RecyclerView rv = root.findViewById(list);
        List<String> names = new ArrayList<>();
        // Reads only rows laid out as children, so a long list gives just its visible part.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(ViewIds.app_name)).getText().toString());
        }
        return names;
    }

    private static String started(Activity a) {
        // Consumes the next start request and returns its target class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String link(Activity a) {
        Intent started = shadowOf(a).getNextStartedActivity();
        // Links open through ACTION_VIEW; the data string is the URL.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    private void assertWall(ExitActivity wall, JSONObject reply) throws Exception {
        JSONObject data = reply.getJSONObject("data");
        // data holds the ad ids, the policy and more-app URLs and the ad counter that ExitActivity
        // exposes as statics.
        assertEquals(data.getString("interstitial"), ExitActivity.interstitialId);
        assertEquals(data.getString("banner"), ExitActivity.bannerId);
        assertEquals(data.getString("privacy_policy"), ExitActivity.privacyPolicyUrl);
        assertEquals(data.getString("more_app"), ExitActivity.moreAppUrl);
        assertEquals(data.getInt("ad_counter"), ExitActivity.adCounter);
        JSONArray content = reply.getJSONArray("content");
        assertEquals(content.length(), ExitActivity.allNames.size());
        Map<String, List<String>> lists = new TreeMap<>();
        for (int i = 0; i < content.length(); i++) {
            JSONObject app = content.getJSONObject(i);
            // Each app goes to list category plus its top value; top 3 fills category3Names and
            // category3Links in catalogue order.
            String list = "category" + app.getString("top");
            lists.computeIfAbsent(list + "Names", k -> new ArrayList<>()).add(app.getString("app_name"));
            lists.computeIfAbsent(list + "Links", k -> new ArrayList<>()).add(app.getString("app_link"));
        }
        for (Map.Entry<String, List<String>> list : lists.entrySet()) {
            // Looks up the public static field by name, so each built list must equal
            // ExitActivity's in order.
            assertEquals(list.getValue(), ExitActivity.class.getField(list.getKey()).get(null));
        }
        TabLayout tabs = wall.findViewById(ViewIds.tabs);
        assertEquals(3, tabs.getTabCount());
        // The wall opens on the middle home tab, with games at tab 0 and apps at tab 2.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(ViewIds.game, tabs.getTabAt(0).getCustomView().getId());
        assertEquals(ViewIds.apps, tabs.getTabAt(2).getCustomView().getId());
        assertEquals(DrawableIds.main_tab_home_selected, icon(wall, ViewIds.home_indicator_img));
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, wall.viewPager.getCurrentItem());
        assertEquals(DrawableIds.main_tab_apps_selected, icon(wall, ViewIds.apps_indicator_img));
        assertEquals(DrawableIds.main_tab_home, icon(wall, ViewIds.home_indicator_img));
        assertEquals(DrawableIds.main_tab_games, icon(wall, ViewIds.game_indicator_img));
    }

    @Test
    public void onlineStartShowsServerConfiguration() throws Exception {
        // Changing ad_counter from 3 to 5 separates the served value from any bundled one.
        String text = catalogue.replace("\"ad_counter\": 3", "\"ad_counter\": 5");
        // bannerId turns non-null once the reply is applied.
        ExitActivity wall = startOnline(text, () -> ExitActivity.bannerId != null);
        // The reply sits under the app's package name in the catalogue.
        assertWall(wall, new JSONObject(text).getJSONObject(app.getPackageName()).getJSONObject("reply"));
    }

    @Test
    public void offlineStartShowsOfflineJson() throws Exception {
        startOffline(); // launched again in the same process, as after "Yes" in the exit dialog
        ExitActivity wall = startOffline();
        // Offline, the wall must match the bundled asset.
        String json = new String(Files.readAllBytes(new File("src/main/assets/offline.json").toPath()), "UTF-8");
        assertWall(wall, new JSONObject(json));
    }

    @Test
    public void unknownPackageShowsServerProblem() throws Exception {
        // With the package renamed the catalogue has no entry for this app; the wait ends at the
        // second toast.
        startOnline(catalogue.replace("\"" + app.getPackageName() + "\"", "\"other.app\""), () -> ShadowToast.shownToastCount() > 1);
        assertEquals("Something Server Problem.....", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ExitActivity.bannerId);
    }

    @Test
    public void oldVersionOffersUpdate() throws Exception {
        // Raising min_version to 2 makes the wall offer an update.
        String text = catalogue.replace("\"min_version\": 1", "\"min_version\": 2");
        ExitActivity wall = startOnline(text, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update App", shadowOf(dialog).getTitle().toString());
        // The positive button opens the catalogue's update_link.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String link = new JSONObject(text).getJSONObject(app.getPackageName()).getString("update_link");
        assertEquals(link, link(wall));
    }

    @Test
    public void networkErrorClearsAdIds() throws Exception {
        // Binding then closing gives a local port with nothing listening, so the request fails to
        // connect.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        ExitActivity.bannerId = ExitActivity.interstitialId = "old";
        // A failed request sets both ad ids to the empty string; the "old" values show they were
        // overwritten.
        ExitActivity wall = startWith("http://127.0.0.1:" + closed.getLocalPort() + "/", () -> "".equals(ExitActivity.bannerId));
        assertEquals("", ExitActivity.interstitialId);
        // the wall falls back to offline.json
        assertEquals(View.GONE, wall.findViewById(ViewIds.loadeddata).getVisibility());
        // offline.json's first category0 app is Selfie Camera, and that list fills the home page's
        // fourth list.
        assertEquals("Selfie Camera", ExitActivity.category0Names.get(0));
        assertEquals(ExitActivity.category0Names, names(page(wall, 1), ViewIds.recycle_tab4));
    }

    @Test
    public void closedWallStopsBlinkingAndSliding() throws Exception {
        // Threads alive before launch, so only timers started by the wall are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ExitActivity wall = startOffline();
        View start = wall.findViewById(ViewIds.start_ss);
        View badge = ((RecyclerView) page(wall, 2).findViewById(ViewIds.recycle_tab1)).getChildAt(0).findViewById(ViewIds.blick_new);
        int startShown = start.getVisibility(), badgeShown = badge.getVisibility();
        // The timers run on real threads; a second of real time lets them flip visibility and idle
        // runs what they posted.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertTrue(startShown != start.getVisibility() && badgeShown != badge.getVisibility()); // both blink while shown
        // Destroys the wall; after 700 ms for in-flight ticks, visibilities are sampled and must
        // not change over 1.5 s more.
        AppStartTest.end();
        Thread.sleep(700);
        ShadowLooper.idleMainLooper();
        startShown = start.getVisibility();
        badgeShown = badge.getVisibility();
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertEquals(startShown, start.getVisibility());
        assertEquals(badgeShown, badge.getVisibility());
        // Each new thread with java.util.Timer's default Timer- name must end within the 2 s join.
        for (Thread timer : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(timer) && timer.getName().startsWith("Timer-")) {
                timer.join(2000);
                assertFalse(timer.isAlive());
            }
        }
    }

    @Test
    public void startAsksConsentOnce() throws Exception {
        ExitActivity wall = startOffline();
        wall.findViewById(ViewIds.start_view).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        View accept = privacy.findViewById(ViewIds.accept);
        View continueButton = privacy.findViewById(ViewIds.Continue);
        // Continue starts disabled; the accept box toggles it, and unticking shows Please agree
        // terms.
        assertFalse(continueButton.isEnabled());
        accept.performClick();
        assertTrue(continueButton.isEnabled());
        accept.performClick();
        assertFalse(continueButton.isEnabled());
        assertEquals("Please agree terms", ShadowToast.getTextOfLatestToast());
        // The terms link needs a network: offline it toasts, online it opens the terms URL.
        privacy.findViewById(ViewIds.privacy_term).performClick();
        assertEquals("Network Not Available...", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        privacy.findViewById(ViewIds.privacy_term).performClick();
        assertEquals("https://example.com/terms.html", link(wall));
        // Decline closes the dialog without starting anything; the next start press shows it
        // again.
        privacy.findViewById(ViewIds.decline).performClick();
        assertFalse(privacy.isShowing());

        wall.findViewById(ViewIds.start_view).performClick();
        assertTrue(privacy.isShowing());
        privacy.findViewById(ViewIds.accept).performClick();
        privacy.findViewById(ViewIds.Continue).performClick();
        assertFalse(privacy.isShowing());
        // After accepting once, later start presses skip the dialog and start MainActivity
        // directly.
        assertEquals(MainActivity.class.getName(), started(wall));
        wall.findViewById(ViewIds.start_view).performClick();
        assertFalse(privacy.isShowing());
        assertEquals(MainActivity.class.getName(), started(wall));
    }

    @Test
    public void backShowsExitDialogAfterStart() throws Exception {
        app.getSharedPreferences("X1", 0).edit().putInt("skip_dialog", 1).commit();
        ExitActivity wall = startOffline();
        View dialog = wall.findViewById(ViewIds.dialog_view);
        // Before start is pressed, back only toasts.
        wall.onBackPressed();
        assertEquals("Press On Start button", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShown());
        wall.findViewById(ViewIds.start_view).performClick();
        // Discards the MainActivity request from start so started() below reads the home_exit one.
        shadowOf(wall).getNextStartedActivity();
        wall.onBackPressed();
        assertTrue(dialog.isShown());
        wall.findViewById(ViewIds.no).performClick();
        assertFalse(dialog.isShown());
        wall.onBackPressed();
        assertTrue(dialog.isShown());
        // home_exit starts MainActivity; yes then stores splash under splash_not and finishes the
        // wall.
        wall.findViewById(ViewIds.home_exit).performClick();
        assertEquals(MainActivity.class.getName(), started(wall));
        wall.findViewById(ViewIds.yes).performClick();
        assertEquals("splash", app.getSharedPreferences("X1", 0).getString("splash_not", ""));
        assertTrue(wall.isFinishing());
    }

    @Test
    public void appListsOpenLinksAndMorePages() throws Exception {
        ExitActivity wall = startOffline();
        // Pages: 0 games, 1 home, 2 apps; each list shows a fixed category.
        View games = page(wall, 0), home = page(wall, 1), apps = page(wall, 2);
        assertEquals(ExitActivity.category5Names, names(games, ViewIds.recycle_tab1));
        assertEquals(ExitActivity.category6Names, names(games, ViewIds.recycle_tab2));
        assertEquals(ExitActivity.category7Names, names(games, ViewIds.recycle_tab3));
        assertEquals(ExitActivity.category1Names, names(home, ViewIds.recycle_tab1));
        assertEquals(ExitActivity.category2Names, names(home, ViewIds.recycle_tab2));
        assertEquals(ExitActivity.category3Names, names(home, ViewIds.recycle_tab3));
        assertEquals(ExitActivity.category0Names, names(home, ViewIds.recycle_tab4));
        assertEquals(ExitActivity.category2Names, names(apps, ViewIds.recycle_tab1));
        assertEquals(ExitActivity.category3Names, names(apps, ViewIds.recycle_tab2));
        assertEquals(ExitActivity.category0Names, names(apps, ViewIds.recycle_tab3));

        ((RecyclerView) home.findViewById(ViewIds.recycle_tab1)).getChildAt(1).findViewById(ViewIds.tab1_click).performClick();
        // Row 1's click opens category1's second link.
        assertEquals(ExitActivity.category1Links.get(1), link(wall));

        // home_more3 records category 3 in AppSelection.selected before MoreAppActivity starts.
        home.findViewById(ViewIds.home_more3).performClick();
        assertEquals(3, AppSelection.selected);
        Activity more = next(wall);
        assertEquals(MoreAppActivity.class, more.getClass());
        View root = more.getWindow().getDecorView();
        // The more page shows the first three apps of category 3 and then all apps.
        assertEquals(ExitActivity.category3Names.subList(0, 3), names(root, ViewIds.recycle_tab1));
        assertEquals(ExitActivity.allNames, names(root, ViewIds.recycle_tab2));
        RecyclerView tab1 = root.findViewById(ViewIds.recycle_tab1), tab2 = root.findViewById(ViewIds.recycle_tab2);
        // Rows 0 and 2 of each list open the matching link.
        for (int i : new int[] {0, 2}) {
            tab1.getChildAt(i).findViewById(ViewIds.tab1_click).performClick();
            assertEquals(ExitActivity.category3Links.get(i), link(more));
            tab2.getChildAt(i).findViewById(ViewIds.tab1_click).performClick();
            assertEquals(ExitActivity.allLinks.get(i), link(more));
        }
    }

    @Test
    public void homeSliderAdvancesAndOpensBanner() throws Exception {
        ExitActivity wall = startOffline();
        ViewPager slider = page(wall, 1).findViewById(ViewIds.pager);
        assertEquals(ExitActivity.allBanners.size(), slider.getAdapter().getCount());
        assertEquals(ExitActivity.allNames.get(0), ((TextView) slider.getChildAt(0).findViewById(ViewIds.slider_title)).getText().toString());
        // The slider advances on its own; wait up to 10 s for page 1.
        for (int i = 0; i < 100 && slider.getCurrentItem() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, slider.getCurrentItem());
        long t = SystemClock.uptimeMillis();
        // A down and up at one point within 50 ms is a tap, which opens the current page's link,
        // allLinks[1].
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(ExitActivity.allLinks.get(1), link(wall));
    }

    @Test
    public void appsTabRowShowsOneApp() throws Exception {
        ExitActivity wall = startOffline();
        RecyclerView list = page(wall, 2).findViewById(ViewIds.recycle_tab1);
        // In offline.json the first apps-tab row is Video Editor, and its click opens that app's
        // store link.
        assertEquals("Video Editor", ((TextView) list.getChildAt(0).findViewById(ViewIds.app_name)).getText().toString());
        list.getChildAt(0).findViewById(ViewIds.tab1_click).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.videoeditor", link(wall));
    }
}
