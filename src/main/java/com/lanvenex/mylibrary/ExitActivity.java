/*
 * Loads a remote JSON configuration by POSTing the app's package name and version code, and falls
 * back to the bundled offline.json asset when there is no network, the request fails or the reply
 * cannot be parsed. Parsed ad unit IDs, URLs and app lists go into public static fields. A
 * successful parse then builds a three-page pager with custom tabs. SharedPreferences "X1" records
 * whether the next launch shows the blinking start screen, which leads through a privacy dialog to
 * the class named under "main_class", or the exit panel that back presses slide in and out.
 * onCreate must empty the static lists before any parse, because parsing only appends to them.
 */
package com.lanvenex.mylibrary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanvenex.AppSelection;
import com.lanvenex.fragments.AppsFragment;
import com.lanvenex.fragments.GamesFragment;
import com.lanvenex.fragments.HomeFragment;
import com.lanvenex.network.VolleySingleton;
import com.lanvenex.push.ConfigHolder;
import com.lanvenex.push.PushMessagingService;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen that shows either a start panel or an exit panel, loads the configuration and hosts the
 * Games/Home/Apps pager. Much of its state is static, so it outlives the activity instance and is
 * read from outside it.
 */
public class ExitActivity extends AppCompatActivity {

    /**
     * Set from the integer "ad_counter" in the config's data object. It keeps its old value when a
     * parse fails before reaching that key.
     */
    public static int adCounter;
    /**
     * Filled from the config's data object. currentTop is overwritten for each content item, so
     * after a parse it holds the "top" value of the last item. After a network error,
     * interstitialId and bannerId are reset to empty strings.
     */
    public static String bannerId, interstitialId, rewardVideoId, nativeId, currentTop, privacyPolicyUrl, moreAppUrl;
    public ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Each category keeps three parallel lists. A parse branch always adds name, icon and link
     * together, so index i in all three refers to the same app.
     */
    public static ArrayList<String> category0Names = new ArrayList<>();
    public static ArrayList<String> category0Icons = new ArrayList<>();
    public static ArrayList<String> category0Links = new ArrayList<>();

    public static ArrayList<String> category1Names = new ArrayList<>();
    public static ArrayList<String> category1Icons = new ArrayList<>();
    public static ArrayList<String> category1Links = new ArrayList<>();

    public static ArrayList<String> category2Names = new ArrayList<>();
    public static ArrayList<String> category2Icons = new ArrayList<>();
    public static ArrayList<String> category2Links = new ArrayList<>();

    public static ArrayList<String> category3Names = new ArrayList<>();
    public static ArrayList<String> category3Icons = new ArrayList<>();
    public static ArrayList<String> category3Links = new ArrayList<>();

    /**
     * Every content item is appended here whatever its "top" value, so these four lists stay
     * index-aligned and hold one entry per parsed item.
     */
    public static ArrayList<String> allBanners = new ArrayList<>();
    public static ArrayList<String> allNames = new ArrayList<>();
    public static ArrayList<String> allIcons = new ArrayList<>();
    public static ArrayList<String> allLinks = new ArrayList<>();

    public static ArrayList<String> category5Names = new ArrayList<>();
    public static ArrayList<String> category5Icons = new ArrayList<>();
    public static ArrayList<String> category5Links = new ArrayList<>();

    public static ArrayList<String> category6Names = new ArrayList<>();
    public static ArrayList<String> category6Icons = new ArrayList<>();
    public static ArrayList<String> category6Links = new ArrayList<>();

    public static ArrayList<String> category7Names = new ArrayList<>();
    public static ArrayList<String> category7Icons = new ArrayList<>();
    public static ArrayList<String> category7Links = new ArrayList<>();

    /**
     * Cleared in onCreate along with the other category lists.
     */
    public static ArrayList<String> category4Names = new ArrayList<>();
    public static ArrayList<String> category4Icons = new ArrayList<>();
    public static ArrayList<String> category4Links = new ArrayList<>();
    public static ArrayList<String> category4Banners = new ArrayList<>();

    /**
     * Background of loadingImage. It starts in onCreate and keeps running until a successful parse
     * hides the image.
     */
    private AnimationDrawable loadingAnimation;
    private ImageView loadingImage;
    private Dialog privacyDialog;
    private TextView startButton;
    private SharedPreferences prefs;
    /**
     * splashState is 1 while the start screen is shown, and back presses are refused in that
     * state. dialogVisibility is 1 while the exit panel is visible, and onBackPressed flips it on
     * each press.
     */
    private int splashState, dialogVisibility;
    /**
     * Set only by a successful parse. The "Read More" link opens it, so it is null until a config
     * has been read.
     */
    private String termsUrl;
    private View dialogView;
    /**
     * Resolved by name from the "main_class" preference in onCreate. It stays null when that
     * lookup fails.
     */
    private Class<?> mainClass;
    /**
     * Editor over the "X1" preferences. It is static, so writes made through it from this
     * activity's listeners all share one editor instance.
     */
    public static SharedPreferences.Editor prefsEditor;
    private BroadcastReceiver broadcastReceiver;
    public static String appId;
    /**
     * Sent as the two POST form fields of the config request. versionCode comes from the
     * "virsioncode" preference and defaults to an empty string.
     */
    private String packageName, versionCode;
    private SharedPreferences permissionPrefs;

    /**
     * Fragments are added in the order Games, Home, Apps, which gives them pager positions 0, 1
     * and 2. The tab custom views and the indicator switch in the parse code depend on that same
     * order.
     */
    private void setupPager(ViewPager viewPager) {
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new GamesFragment());
        adapter.addFragment(new HomeFragment());
        adapter.addFragment(new AppsFragment());
        viewPager.setAdapter(adapter);
    }

    /**
     * Pager adapter backed by a list. Pages appear in the order addFragment was called, and the
     * page count is the list size.
     */
    class PagerFragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public PagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance that was added, not a new one. The position must be below
            // getCount().
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    // Toggles the view's visibility every 500 ms so that it blinks
    private void blinkView(final TextView startButton) {

        // The Handler is bound to the thread that calls blinkView, here the main thread from
        // onCreate. Because of that, the posted toggle runs where views may be changed.
        final Handler handler = new Handler();
        // Each cycle starts a new background thread. It only sleeps and then posts back, so the UI
        // thread is never blocked for the 500 ms.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupted sleep is ignored, and the toggle is still posted.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (startButton.getVisibility() == View.VISIBLE) {
                            startButton.setVisibility(View.INVISIBLE);
                        } else {
                            startButton.setVisibility(View.VISIBLE);
                        }
                        // The next cycle is scheduled only while the activity is not DESTROYED.
                        // Once onDestroy has run, the chain of threads stops after its current
                        // toggle.
                        if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                            blinkView(startButton);
                        }
                    }
                });
            }
        }).start();
    }

    private void subscribeToFirebase() {
        // Reads the registration ID that other code stores in the "ah_firebase" preferences.
        SharedPreferences pf = this.getApplicationContext().getSharedPreferences(
                "ah_firebase", Context.MODE_PRIVATE);
        String regId = pf.getString("regId", null);

        // TextUtils.isEmpty treats null and "" alike. With no stored ID, nothing is recorded and
        // no topic subscription is made.
        if (!TextUtils.isEmpty(regId)) {
            ConfigHolder.regId = regId;
            FirebaseMessaging.getInstance().subscribeToTopic("application");
        }
    }



    /**
     * Parses a configuration string with the same steps as the success branch of fetchConfig's
     * listener, so a change to the JSON layout must be made in both. Used for the offline asset
     * and as the fallback after a failed request. The lists are never cleared here, so a second
     * call appends to them.
     */
    @SuppressLint("WrongConstant")
    void handleConfigJson(String response) {
        // JSON parsing code

        try {
            // A null or malformed string throws here and lands in the catch below, which shows a
            // toast. The loading animation keeps running in that case.
            JSONObject jo = new JSONObject(response);

            String respo = jo.getString("status");
            Log.d("sbg", respo);
            // Only the exact value "success" leads to parsing. Any other status only shows a short
            // toast on this path.
            if (respo.equals("success")) {
                // The loading indicator is hidden only on the success path.
                loadingImage.setVisibility(View.GONE);
                // "data" is read as a string and parsed again as its own JSONObject. Every key
                // below it is required, and a missing one throws before the pager is built.
                String jsonData = jo.getString("data");
                JSONObject dataObject = new JSONObject(jsonData);
                interstitialId = dataObject.getString("interstitial");
                rewardVideoId = dataObject.getString("reward_video");
                bannerId = dataObject.getString("banner");
                nativeId = dataObject.getString("native");
                appId = dataObject.getString("app_id");
                termsUrl = dataObject.getString("terms");
                privacyPolicyUrl = dataObject.getString("privacy_policy");
                moreAppUrl = dataObject.getString("more_app");
                adCounter = dataObject.getInt("ad_counter");
                // Each item in "content" must carry top, app_name, app_icon, app_link and
                // app_banner. If an item lacks one, the loop stops, but entries appended for
                // earlier items stay in the lists.
                JSONArray jsonArrayContent = jo.getJSONArray("content");
                for (int i = 0; i < jsonArrayContent.length(); i++) {
                    JSONObject jsonObject = jsonArrayContent.getJSONObject(i);
                    currentTop = jsonObject.getString("top");

                    // "top" is compared as a string. For example, an item with top "2" goes into
                    // the category2 lists and then into the all* lists. An item with top "4" or
                    // any unmatched value goes only into the all* lists.
                    if (currentTop.equals("0")) {
                        Log.w("sbg110", "" + jsonObject.getString("app_name"));

                        category0Names.add(jsonObject.getString("app_name"));

                        category0Icons.add(jsonObject.getString("app_icon"));
                        category0Links.add(jsonObject.getString("app_link"));


                    } else if (currentTop.equals("1")) {
                        Log.w("sbg111", "" + jsonObject.getString("app_link"));


                        category1Names.add(jsonObject.getString("app_name"));
                        category1Icons.add(jsonObject.getString("app_icon"));
                        category1Links.add(jsonObject.getString("app_link"));


                    } else if (currentTop.equals("2")) {
                        Log.w("sbg112", "" + jsonObject.getString("app_name"));

                        category2Names.add(jsonObject.getString("app_name"));
                        category2Icons.add(jsonObject.getString("app_icon"));
                        category2Links.add(jsonObject.getString("app_link"));


                    } else if (currentTop.equals("3")) {
                        Log.w("sbg113", "" + jsonObject.getString("app_name"));

                        category3Names.add(jsonObject.getString("app_name"));
                        category3Icons.add(jsonObject.getString("app_icon"));
                        category3Links.add(jsonObject.getString("app_link"));


                    } else if (currentTop.equals("5")) {
                        Log.w("sbg115", "" + jsonObject.getString("app_name"));

                        category5Names.add(jsonObject.getString("app_name"));
                        category5Icons.add(jsonObject.getString("app_icon"));
                        category5Links.add(jsonObject.getString("app_link"));


                    } else if (currentTop.equals("6")) {
                        Log.w("sbg115", "" + jsonObject.getString("app_name"));

                        category6Names.add(jsonObject.getString("app_name"));
                        category6Icons.add(jsonObject.getString("app_icon"));
                        category6Links.add(jsonObject.getString("app_link"));


                    } else if (currentTop.equals("7")) {
                        Log.w("sbg115", "" + jsonObject.getString("app_name"));

                        category7Names.add(jsonObject.getString("app_name"));
                        category7Icons.add(jsonObject.getString("app_icon"));
                        category7Links.add(jsonObject.getString("app_link"));


                    }
                    // This runs for every item, whichever branch above matched.
                    Log.w("sbg114", "" + jsonObject.getString("app_name"));

                    allBanners.add(jsonObject.getString("app_banner"));
                    allNames.add(jsonObject.getString("app_name"));
                    allIcons.add(jsonObject.getString("app_icon"));
                    allLinks.add(jsonObject.getString("app_link"));
                }

                // The pager and tabs are set up only after the loop has filled the lists. If
                // parsing fails, this code never runs and the pager has no adapter.
                viewPager = (ViewPager) findViewById(ResourceIds.ViewIds.pager);
                setupPager(viewPager);
                tabLayout = (TabLayout) findViewById(ResourceIds.ViewIds.tabs);
                // setupWithViewPager creates one tab per adapter page. It must run before getTabAt
                // below, which would otherwise return null.
                tabLayout.setupWithViewPager(viewPager);
                // Position 1 is HomeFragment, so the screen opens on the middle tab.
                viewPager.setCurrentItem(1);

                View rootView = null;
                LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent so that its three child layouts can be handed to the
                // tabs as custom views.
                rootView = li.inflate(ResourceIds.LayoutIds.custome_tab_layout, null, false);
                LinearLayout tabLayoutFor_0 = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.game);
                LinearLayout tabLayoutFor_1 = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.home);
                LinearLayout tabLayoutFor_2 = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.apps);
                tabLayout.getTabAt(0).setCustomView(tabLayoutFor_0);
                tabLayout.getTabAt(1).setCustomView(tabLayoutFor_1);
                tabLayout.getTabAt(2).setCustomView(tabLayoutFor_2);
                // Added after setCurrentItem(1), so it only reacts to later selections. The
                // starting indicator images are whatever the layout defines.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tabSelected) {
                        Log.w("sbg", "" + tabSelected.getPosition());
                        // Exactly one indicator gets its selected drawable and the other two get
                        // the plain one. For example, pos 2 selects the apps image and resets
                        // games and home. Positions outside 0–2 change nothing.
                        int pos = tabSelected.getPosition();

                        // The indicator views are looked up in the activity's layout each time a
                        // tab is selected.
                        final ImageView gamesIndicator = (ImageView) findViewById(ResourceIds.ViewIds.game_indicator_img);
                        final ImageView homeIndicator = (ImageView) findViewById(ResourceIds.ViewIds.home_indicator_img);
                        final ImageView appsIndicator = (ImageView) findViewById(ResourceIds.ViewIds.apps_indicator_img);
                        if (pos == 0) {
                            gamesIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_games_selected);
                            homeIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_home);
                            appsIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_apps);


                        } else if (pos == 1) {
                            gamesIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_games);
                            homeIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_home_selected);
                            appsIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_apps);

                        } else if (pos == 2) {
                            gamesIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_games);
                            homeIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_home);
                            appsIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_apps_selected);

                        }

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            } else {

                Toast.makeText(getApplicationContext(), "NOO", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), "Problems", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Sends the config request as a POST through the shared Volley queue and returns at once.
     * Volley delivers the result to the listeners below on the main thread. The three outcomes
     * are: a parsed success, a non-success status that may prompt for an update, and an error or
     * parse failure that falls back to the offline asset.
     */
    void fetchConfig(String urlJsonObj) {
        // Volley's string request object

        StringRequest strReq = new StringRequest(Request.Method.POST,
                urlJsonObj, new Response.Listener<String>() {

            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                // Logs the raw reply before any parsing.
                Log.d("Response", response);

                try {
                    JSONObject jo = new JSONObject(response);

                    String respo = jo.getString("status");
                    Log.d("sbg", respo);
                    // This branch repeats handleConfigJson's success steps, so the two must be
                    // changed together.
                    if (respo.equals("success")) {
                        loadingImage.setVisibility(View.GONE);
                        String jsonData = jo.getString("data");
                        JSONObject dataObject = new JSONObject(jsonData);
                        interstitialId = dataObject.getString("interstitial");
                        rewardVideoId = dataObject.getString("reward_video");
                        bannerId = dataObject.getString("banner");
                        nativeId = dataObject.getString("native");
                        appId = dataObject.getString("app_id");
                        termsUrl = dataObject.getString("terms");
                        privacyPolicyUrl = dataObject.getString("privacy_policy");
                        moreAppUrl = dataObject.getString("more_app");
                        adCounter = dataObject.getInt("ad_counter");
                        JSONArray jsonArrayContent = jo.getJSONArray("content");
                        for (int i = 0; i < jsonArrayContent.length(); i++) {
                            JSONObject jsonObject = jsonArrayContent.getJSONObject(i);
                            currentTop = jsonObject.getString("top");

                            if (currentTop.equals("0")) {
                                Log.w("sbg110", "" + jsonObject.getString("app_name"));

                                category0Names.add(jsonObject.getString("app_name"));

                                category0Icons.add(jsonObject.getString("app_icon"));
                                category0Links.add(jsonObject.getString("app_link"));


                            } else if (currentTop.equals("1")) {
                                Log.w("sbg111", "" + jsonObject.getString("app_link"));


                                category1Names.add(jsonObject.getString("app_name"));
                                category1Icons.add(jsonObject.getString("app_icon"));
                                category1Links.add(jsonObject.getString("app_link"));


                            } else if (currentTop.equals("2")) {
                                Log.w("sbg112", "" + jsonObject.getString("app_name"));

                                category2Names.add(jsonObject.getString("app_name"));
                                category2Icons.add(jsonObject.getString("app_icon"));
                                category2Links.add(jsonObject.getString("app_link"));


                            } else if (currentTop.equals("3")) {
                                Log.w("sbg113", "" + jsonObject.getString("app_name"));

                                category3Names.add(jsonObject.getString("app_name"));
                                category3Icons.add(jsonObject.getString("app_icon"));
                                category3Links.add(jsonObject.getString("app_link"));


                            } else if (currentTop.equals("5")) {
                                Log.w("sbg115", "" + jsonObject.getString("app_name"));

                                category5Names.add(jsonObject.getString("app_name"));
                                category5Icons.add(jsonObject.getString("app_icon"));
                                category5Links.add(jsonObject.getString("app_link"));


                            } else if (currentTop.equals("6")) {
                                Log.w("sbg115", "" + jsonObject.getString("app_name"));

                                category6Names.add(jsonObject.getString("app_name"));
                                category6Icons.add(jsonObject.getString("app_icon"));
                                category6Links.add(jsonObject.getString("app_link"));


                            } else if (currentTop.equals("7")) {
                                Log.w("sbg115", "" + jsonObject.getString("app_name"));

                                category7Names.add(jsonObject.getString("app_name"));
                                category7Icons.add(jsonObject.getString("app_icon"));
                                category7Links.add(jsonObject.getString("app_link"));


                            }
                            Log.w("sbg114", "" + jsonObject.getString("app_name"));

                            allBanners.add(jsonObject.getString("app_banner"));
                            allNames.add(jsonObject.getString("app_name"));
                            allIcons.add(jsonObject.getString("app_icon"));
                            allLinks.add(jsonObject.getString("app_link"));
                        }

                        viewPager = (ViewPager) findViewById(ResourceIds.ViewIds.pager);
                        setupPager(viewPager);
                        tabLayout = (TabLayout) findViewById(ResourceIds.ViewIds.tabs);
                        tabLayout.setupWithViewPager(viewPager);
                        viewPager.setCurrentItem(1);

                        View rootView = null;
                        LayoutInflater li = (LayoutInflater) ExitActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        rootView = li.inflate(ResourceIds.LayoutIds.custome_tab_layout, null, false);
                        LinearLayout tabLayoutFor_0 = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.game);
                        LinearLayout tabLayoutFor_1 = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.home);
                        LinearLayout tabLayoutFor_2 = (LinearLayout) rootView.findViewById(ResourceIds.ViewIds.apps);
                        tabLayout.getTabAt(0).setCustomView(tabLayoutFor_0);
                        tabLayout.getTabAt(1).setCustomView(tabLayoutFor_1);
                        tabLayout.getTabAt(2).setCustomView(tabLayoutFor_2);
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tabSelected) {
                                Log.w("sbg", "" + tabSelected.getPosition());
                                int pos = tabSelected.getPosition();

                                final ImageView gamesIndicator = (ImageView) findViewById(ResourceIds.ViewIds.game_indicator_img);
                                final ImageView homeIndicator = (ImageView) findViewById(ResourceIds.ViewIds.home_indicator_img);
                                final ImageView appsIndicator = (ImageView) findViewById(ResourceIds.ViewIds.apps_indicator_img);
                                if (pos == 0) {
                                    gamesIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_games_selected);
                                    homeIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_home);
                                    appsIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_apps);


                                } else if (pos == 1) {
                                    gamesIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_games);
                                    homeIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_home_selected);
                                    appsIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_apps);

                                } else if (pos == 2) {
                                    gamesIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_games);
                                    homeIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_home);
                                    appsIndicator.setImageResource(ResourceIds.DrawableIds.main_tab_apps_selected);

                                }

                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {

                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {

                            }
                        });
                    } else {

                        Toast.makeText(getApplicationContext(), "NOO", Toast.LENGTH_SHORT).show();
                        // A non-success reply must contain "package_name". Without it, getString
                        // throws, and the catch loads the offline configuration instead.
                        final String latestUpdatePackageName = jo.getString("package_name");
                        Log.w("Respo", "update : "+ latestUpdatePackageName);
                        // A non-empty value opens a dialog that cannot be cancelled, so the user
                        // must choose update or cancel. An empty value only shows a long toast.
                        if (!latestUpdatePackageName.equals("")) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(ExitActivity.this);
                            builder1.setTitle("Update App");
                            builder1.setMessage("Are You Sure Update this Application So Click On Update");
                            builder1.setCancelable(false);
                            builder1.setPositiveButton("update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent a = new Intent(Intent.ACTION_VIEW);
                                    // The value is used as a URI for ACTION_VIEW, so the server
                                    // must send something an installed app can open.
                                    a.setData(Uri.parse(latestUpdatePackageName));
                                    startActivity(a);
                                }
                            });
                            builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel finishes this activity and then ends the whole
                                    // process with System.exit(0).
                                    finish();
                                    System.exit(0);

                                }
                            });
                            builder1.show();
                        }
                        else
                            Toast.makeText(getApplicationContext(),"Something Server Problem.....", Toast.LENGTH_LONG).show();
                    }


                } catch (Exception e) {

                    // Any exception in parsing or building the UI triggers the offline fallback.
                    // Lists already partly filled from the reply are not cleared first.
                    Toast.makeText(getApplicationContext(), "Problems", Toast.LENGTH_SHORT).show();
                    handleConfigJson(readOfflineJson());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", String.valueOf(error));
                // The offline configuration is parsed first. The two assignments that follow then
                // replace whatever interstitial and banner IDs the asset held with empty strings.
                handleConfigJson(readOfflineJson());
                interstitialId = "";
                bannerId = "";
                Log.w("sbg1", "" + interstitialId);

            }
        }) {

            /**
             * Form parameters sent with the POST request
             */
            @Override
            protected Map<String, String> getParams() {
                // For a POST, Volley sends this map as the form-encoded request body, even though
                // the variable is named headers.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("package_name", packageName);
                headers.put("version_code", versionCode);
                return headers;
            }

        };

        // Adding request to request queue
        VolleySingleton.getInstance(this).addToRequestQueue(strReq);
    }

    /**
     * Reads the whole offline.json asset and decodes it as UTF-8. On IOException it logs the stack
     * trace and returns null, which handleConfigJson then rejects through its catch.
     */
    public String readOfflineJson() {
        String json = null;
        try {
            AssetManager manager = getApplicationContext().getAssets();
            InputStream is = manager.open("offline.json");


            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // While the start screen is up, back presses do nothing but show a toast. Only the start
        // flow sets splashState to 0.
        if (splashState == 1) {
            Log.w("sbg250", "" + prefs.getString("splash_not", ""));
            Toast.makeText(getApplicationContext(), "Press On Start button", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both animations are loaded on every press. slideDown is used to hide the panel and
        // slide_up to show it.
        Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), ResourceIds.AnimIds.slide_out_down);
        int resId = ResourceIds.AnimIds.slide_up_dialog;
        Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), resId);
        // Each back press toggles the exit panel. For example, starting at 0, the first press
        // shows the panel and sets the flag to 1, and the second press hides it and sets the flag
        // to 0.
        if (dialogVisibility == 1) {

            dialogVisibility = 0;
            dialogView.startAnimation(slideDown);
            dialogView.setVisibility(View.GONE);

        } else {
            dialogVisibility = 1;
            dialogView.startAnimation(slide_up);
            dialogView.setVisibility(View.VISIBLE);
            // The click listeners are reassigned every time the panel is shown. Each call replaces
            // the previous listener, so handlers do not pile up.
            final RelativeLayout no = (RelativeLayout) findViewById(ResourceIds.ViewIds.no);
            final RelativeLayout yes = (RelativeLayout) findViewById(ResourceIds.ViewIds.yes);
            RelativeLayout homeExit = (RelativeLayout) findViewById(ResourceIds.ViewIds.home_exit);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the panel without the slide-out animation, and resets the flag so the
                    // next back press shows it again.
                    dialogVisibility = 0;
                    dialogView.setVisibility(View.GONE);

                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Writing "splash" makes the next onCreate show the start screen again.
                    prefsEditor.putString("splash_not", "splash");
                    prefsEditor.commit();
                    prefsEditor.apply();
                    // Finishes this activity together with the activities below it that share its
                    // task affinity.
                    finishAffinity();
                }
            });
            homeExit.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("NewApi")
                @Override
                public void onClick(View v) {
                    // Opens the main class on top of this screen. The exit panel and its flag are
                    // left unchanged.
                    Intent intent = new Intent(ExitActivity.this, mainClass);

                    startActivity(intent);
                }
            });


        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(ResourceIds.LayoutIds.exit_main);
        prefs = getSharedPreferences("X1", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        packageName = getApplicationContext().getPackageName();
        // Runs on every creation and only acts when a registration ID has already been stored.
        subscribeToFirebase();
        permissionPrefs = getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        Log.w("msg350", "" + packageName);
        try {
            // When "main_class" is missing, the default "" names no class. That case and any
            // unknown name throw ClassNotFoundException, which is logged, and mainClass stays
            // null.
            mainClass = Class.forName(prefs.getString("main_class", ""));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        versionCode = prefs.getString("virsioncode", "");
        Log.w("sbg250", prefs.getString("splash_not", "splash"));
        // The default "splash" means a missing key counts as a first run. Continue writes "main",
        // and the exit panel's yes button writes "splash" back.
        if (prefs.getString("splash_not", "splash").equals("splash")) {
            splashState = 1;
            // On the start screen only topPanel2 is hidden. In the other state topPanel2 is shown
            // and topPanel1 is hidden.
            findViewById(ResourceIds.ViewIds.topPanel2).setVisibility(View.GONE);
        } else {
            splashState = 0;
            findViewById(ResourceIds.ViewIds.topPanel2).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.ViewIds.topPanel1).setVisibility(View.GONE);
        }
        privacyDialog = new Dialog(this);
        startButton = (TextView) findViewById(ResourceIds.ViewIds.start_ss);
        // Blinking starts in both states and continues until the activity is destroyed.
        blinkView(startButton);
        findViewById(ResourceIds.ViewIds.start_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // skip_dialog defaults to 0, so the privacy dialog appears until Continue has
                // written 1. After that, later taps go straight to the else branch.
                if (prefs.getInt("skip_dialog", 0) == 0) {
                    privacyDialog.setContentView(ResourceIds.LayoutIds.custome_dialog_privacy);
                    privacyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // With cancel disabled, back and outside touches cannot close the dialog. Only
                    // Decline or Continue dismiss it.
                    privacyDialog.setCancelable(false);
                    TextView decline = (TextView) privacyDialog.findViewById(ResourceIds.ViewIds.decline);
                    final TextView continueButton = (TextView) privacyDialog.findViewById(ResourceIds.ViewIds.Continue);
                    final CheckBox accept = (CheckBox) privacyDialog.findViewById(ResourceIds.ViewIds.accept);
                    accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                          @Override
                                                          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                              // When the box is checked, Continue is enabled and
                                                              // restyled. When it is unchecked, Continue is
                                                              // disabled and a reminder toast is shown.
                                                              if (accept.isChecked()) {
                                                                  prefsEditor.putString("name", "Nora");
                                                                  prefsEditor.putInt("idName", 12);

                                                                  prefsEditor.apply();
                                                                  continueButton.setBackgroundResource(ResourceIds.DrawableIds.round);
                                                                  continueButton.setTextColor(Color.parseColor("#ffffff"));
                                                                  continueButton.setEnabled(true);
                                                              } else {
                                                                  continueButton.setEnabled(false);
                                                                  continueButton.setBackgroundResource(ResourceIds.DrawableIds.round_privacy);
                                                                  continueButton.setTextColor(Color.parseColor("#ffffff"));
                                                                  Toast.makeText(getApplicationContext(), "Please agree terms", Toast.LENGTH_SHORT).show();
                                                              }

                                                          }
                                                      }
                    );
                    final TextView privacyTerm = (TextView) privacyDialog.findViewById(ResourceIds.ViewIds.privacy_term);
                    String text = "Read More";
                    SpannableString content = new SpannableString(text);
                    // The underline spans the whole "Read More" text, from index 0 to its length
                    // of 9.
                    content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
                    privacyTerm.setText(content);
                    privacyTerm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link opens only with a network connection. A failure to build or
                            // launch the intent, including an unset termsUrl or no app to handle
                            // it, ends in the catch and shows a toast.
                            if (AppSelection.isNetworkAvailable(getApplication())) {
                                Log.w("sbg111", "" + termsUrl);
                                try {
                                    Intent a = new Intent(Intent.ACTION_VIEW);
                                    a.setData(Uri.parse(termsUrl));
                                    startActivity(a);
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "server buildup...", Toast.LENGTH_SHORT).show();
                                }
                            } else
                                Toast.makeText(getApplicationContext(), "Network Not Available...", Toast.LENGTH_SHORT).show();
                        }
                    });
                    decline.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining writes nothing, so the next tap on the start view shows
                            // the dialog again.
                            privacyDialog.dismiss();
                        }
                    });
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing splashState lets back presses toggle the exit panel from
                            // now on. commit writes the flags before the main class starts.
                            splashState = 0;
                            prefsEditor.putString("exitorsplash", "exit");
                            prefsEditor.putInt("one_time_gift", 2);
                            prefsEditor.putInt("skip_dialog", 1);
                            prefsEditor.putString("splash_not", "main");
                            prefsEditor.commit();
                            startActivity(new Intent(ExitActivity.this, mainClass));
                            privacyDialog.dismiss();
                        }
                    });
                    privacyDialog.show();
                } else {
                    // Same hand-off as Continue, minus skip_dialog, which is already 1 on this
                    // path.
                    splashState = 0;
                    prefsEditor.putString("exitorsplash", "exit");
                    prefsEditor.putInt("one_time_gift", 2);
                    prefsEditor.putString("splash_not", "main");
                    prefsEditor.commit();
                    startActivity(new Intent(ExitActivity.this, mainClass));
                }
            }

        });
        loadingImage = (ImageView) findViewById(ResourceIds.ViewIds.loadeddata);
        // The background resource is set before getBackground is cast to AnimationDrawable, so
        // this resource must be an animation list.
        loadingImage.setBackgroundResource(ResourceIds.DrawableIds.animation_list_emptying);


        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        dialogView = findViewById(ResourceIds.ViewIds.dialog_view);
        // The static lists survive across activity instances and parsing only appends. Clearing
        // them here keeps a new instance from showing every app twice.
        allBanners.clear();
        allNames.clear();
        allIcons.clear();
        allLinks.clear();
        category0Names.clear();
        category0Icons.clear();
        category0Links.clear();
        category1Names.clear();
        category1Icons.clear();
        category1Links.clear();
        category2Names.clear();
        category2Icons.clear();
        category2Links.clear();
        category3Names.clear();
        category3Icons.clear();
        category3Links.clear();
        category4Names.clear();
        category4Icons.clear();
        category4Links.clear();
        category4Banners.clear();
        category5Names.clear();
        category5Icons.clear();
        category5Links.clear();
        category6Names.clear();
        category6Icons.clear();
        category6Links.clear();
        category7Names.clear();
        category7Icons.clear();
        category7Links.clear();
        // The network check decides the path: remote fetch with its own fallback, or the offline
        // asset directly.
        if (AppSelection.isNetworkAvailable(getApplication())) {
            // The endpoint comes from the "config_url" preference, with a built-in default when it
            // is not set.
            fetchConfig(prefs.getString("config_url", "https://api.example/android/api/packageName"));

        } else {
            handleConfigJson(readOfflineJson());
            // Reads the asset a second time, only for the log line.
            Log.w("sbg150", "" + readOfflineJson());
        }
    }


    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on window flag as the activity is destroyed.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (privacyDialog.isShowing()) {
            privacyDialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        // The same receiver is registered for two actions. The single unregister call in onPause
        // removes it from both.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("pushNotification"));
        // Each return to the foreground clears all notifications posted by the push service.
        PushMessagingService.cancelAllNotifications(getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume, so the receiver is only
        // active while the activity is in the foreground.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

}
