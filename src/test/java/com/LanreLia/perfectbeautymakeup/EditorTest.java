/*
 * Drives MainActivity's editor end to end on a synthetic 600 by 1000 photo. Helpers build the
 * photo, start the editor with an edit intent, run posted work for 400 ms, read the rendered
 * bitmap from the first child of ivInstafilter, and press tabs, sliders and list items.
 * prepareEditor makes AsyncTasks run inline and records every MediaPlayer created, so renders
 * finish during the idle calls. Tests then compare pixels, neighbour roughness and colour
 * distances between the decoded original and the shown image. DoneTest reuses openEditor, photo,
 * idle, shown and distance.
 */
package com.LanreLia.perfectbeautymakeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The makeup editor, opened on a photo another app sends and used through its views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Base skin tone; photo() compares pixels against it to find the oval before adding noise.
     */
    static final int SKIN = Color.rgb(224, 172, 140);
    /**
     * Filled by the create listener set in prepareEditor and cleared there, so each editor start
     * sees only its own players.
     */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    @After
    public void tearDown() {
        AppStartTest.end();
    }

    static void idle() {
        // Advances the paused main looper by 400 ms of virtual time, running tasks posted with
        // delays up to that.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    // 600 x 1000: a noisy skin oval (face box 100,150 - 500,750) on blue, dark eyes and red lips where Feature puts them
    static File photo(boolean face, boolean eyes) throws Exception {
        Bitmap b = Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(40, 60, 160));
        Paint p = new Paint();
        if (face) {
            p.setColor(SKIN);
            c.drawOval(new RectF(100, 150, 500, 750), p);
            // A fixed seed keeps the noise identical between runs, so pixel thresholds are
            // repeatable.
            Random r = new Random(1);
            for (int y = 150; y < 750; y++) {
                for (int x = 100; x < 500; x++) {
                    // d is in -20..20; green and blue move by d, red by d/2, so d = 20 gives
                    // rgb(234, 192, 160).
                    int d = r.nextInt(41) - 20;
                    // Only pixels still exactly SKIN, the oval, get noise; the box corners outside
                    // it stay blue.
                    if (b.getPixel(x, y) == SKIN) {
                        b.setPixel(x, y, Color.rgb(224 + d / 2, 172 + d, 140 + d));
                    }
                }
            }
            // Eyes and lips are drawn after the noise, so they stay flat colours.
            p.setColor(Color.rgb(40, 30, 30));
            if (eyes) {
                c.drawCircle(220, 390, 18, p);
                c.drawCircle(380, 390, 18, p);
            }
            p.setColor(Color.rgb(170, 40, 50));
            c.drawOval(new RectF(240, 582, 360, 648), p);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // JPEG changes pixels, so tests compare against the decoded file rather than b.
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        out.close();
        return file;
    }

    // another app asks to edit the photo; background work runs as soon as it is started
    static Activity openEditor(File photo) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no runtime permission request is involved.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        prepareEditor(app);
        Intent edit = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(photo), "image/jpeg");
        Activity main = AppStartTest.start(MainActivity.class, edit);
        // Runs the work onCreate posted before the test inspects the views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    // the sound the first render plays, and background work run as soon as it is started
    static void prepareEditor(Application app) {
        // Registers empty media info for the magic raw resource, since ShadowMediaPlayer rejects a
        // data source it has no info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.magic), new ShadowMediaPlayer.MediaInfo());
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Inline executor: each AsyncTask's background work runs on the calling thread when
        // executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Bitmap shown(Activity a) {
        ViewGroup gpu = a.findViewById(R.id.ivInstafilter);
        // Expects the rendered image in the first child of the ivInstafilter group, as a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) gpu.getChildAt(0)).getDrawable()).getBitmap();
    }

    static View tab(Activity a, int i) {
        // The TabLayout's first child is its strip of tab views, so this returns the i-th tab
        // view.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(i);
    }

    // touches the slider at that fraction of its track and lifts the finger
    static void slide(Activity a, int id, float fraction) {
        // The slider id names a container whose first child is the SeekBar.
        SeekBar bar = (SeekBar) ((ViewGroup) a.findViewById(id)).getChildAt(0);
        // Maps the fraction onto the track inside the padding: padding 20 each side and width 220
        // give, for 0.5, 20 + 0.5 * 180 = 110.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // A down then up at the same point moves the thumb there and ends tracking, so the
        // listener's stop callback runs.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        idle();
    }

    static View item(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // Scroll first, since findViewHolderForAdapterPosition returns null for positions not laid
        // out.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void pick(Activity a, int listId, int position) {
        item(a, listId, position).performClick();
        idle();
    }

    // mean step between neighbouring pixels of a 100 x 60 patch (the forehead of photo())
    static float roughness(Bitmap b, int left, int top) {
        float sum = 0;
        // Compares each pixel's green with its right neighbour's, so columns left to left + 100
        // are read.
        for (int y = top; y < top + 60; y++) {
            for (int x = left; x < left + 100; x++) {
                sum += Math.abs(Color.green(b.getPixel(x, y)) - Color.green(b.getPixel(x + 1, y)));
            }
        }
        // 6000 = 100 x 60 comparisons; a flat patch gives 0.
        return sum / 6000;
    }

    static int distance(int c1, int c2) {
        // Summed per-channel RGB difference, alpha ignored; ranges 0 to 765.
        return Math.abs(Color.red(c1) - Color.red(c2)) + Math.abs(Color.green(c1) - Color.green(c2)) + Math.abs(Color.blue(c1) - Color.blue(c2));
    }

    @Test
    public void opensPhotoWithFaceAndLeavesOneWithout() throws Exception {
        Activity main = openEditor(photo(true, true));
        // A face photo opens the editor: the tab bar appears and the shown bitmap keeps the 600 px
        // width.
        assertTrue(main.findViewById(R.id.tabLayout).isShown());
        assertEquals(600, shown(main).getWidth());

        // a mirrored photo's orientation is not one the editor turns: it opens as stored
        File mirrored = photo(true, true);
        ExifInterface exif = new ExifInterface(mirrored.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
        exif.saveAttributes();
        main = openEditor(mirrored);
        assertTrue(main.findViewById(R.id.tabLayout).isShown());
        assertEquals(600, shown(main).getWidth());

        // Without a face the editor shows no_face_detected and stays on the home screen with no
        // tab bar.
        main = openEditor(photo(false, false));
        // The toast comes from posted work, so the looper runs before it is read.
        idle();
        assertEquals(main.getString(R.string.no_face_detected), ShadowToast.getTextOfLatestToast());
        assertNull(main.findViewById(R.id.tabLayout));
        assertTrue(main.findViewById(R.id.btnEdit).isShown());
    }

    @Test
    public void smoothingSliderAndAutoButton() throws Exception {
        File file = photo(true, true);
        Activity main = openEditor(file);
        idle();
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
        float atOpen = roughness(shown(main), 250, 200);
        // Smoothing is already applied at open, so the shown forehead is smoother than the file.
        assertTrue(atOpen < roughness(photo, 250, 200));
        slide(main, R.id.sbSmooth, 1f);
        // The full slider cuts roughness below a quarter of the opening value.
        assertTrue(roughness(shown(main), 250, 200) < atOpen / 4);
        slide(main, R.id.sbSmooth, 0f);
        // At 0 the forehead matches the decoded file within 0.001, so no smoothing remains.
        assertEquals(roughness(photo, 250, 200), roughness(shown(main), 250, 200), 0.001);

        View auto = main.findViewById(R.id.beautyAuto);
        auto.performClick();
        idle();
        // Auto raises blue at the forehead point by more than 10 and marks the button with
        // colorAccent; pressing again restores that pixel exactly.
        assertTrue(Color.blue(shown(main).getPixel(300, 230)) > Color.blue(photo.getPixel(300, 230)) + 10);
        assertEquals(main.getResources().getColor(R.color.colorAccent), ((ColorDrawable) auto.getBackground()).getColor());
        auto.performClick();
        idle();
        assertEquals(photo.getPixel(300, 230), shown(main).getPixel(300, 230));
    }

    @Test
    public void smoothingCutShortByLeavingRunsAgainOnReturn() throws Exception {
        Activity main = openEditor(photo(true, true));
        idle();
        float atOpen = roughness(shown(main), 250, 200);
        List<Runnable> queued = new ArrayList<>();
        // AsyncTasks are queued instead of run, so the smoothing the slide starts is still pending
        // when the activity stops.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        slide(main, R.id.sbSmooth, 1f);
        ActivityController<?> controller = AppStartTest.running.get(0);
        controller.pause().stop();
        // The queued work runs only after stop, as a task finishing in the background would.
        queued.forEach(Runnable::run);
        idle();
        // Back to inline execution so the work on return completes during idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller.restart().start().resume();
        idle();
        // After return the progress bar is gone, the slider is enabled again and the full
        // smoothing is applied.
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
        assertTrue(main.findViewById(R.id.sbSmooth).isEnabled());
        assertTrue(roughness(shown(main), 250, 200) < atOpen / 4);
    }

    @Test
    public void looksListPresetsAndRecolourTheFace() throws Exception {
        Activity main = openEditor(photo(true, true));
        idle();
        tab(main, 2).performClick();
        idle();
        RecyclerView lipsticks = main.findViewById(R.id.rvLipstick);
        // One list item per lipstick preset.
        assertEquals(MakeupPresets.getInstance(main.getResources()).getLipstickPresets().length, lipsticks.getAdapter().getItemCount());
        // Item 0 has no thumbnail and, as picking it shows, hides the lipstick slider; item 1 has
        // a thumbnail.
        assertNull(((ImageView) item(main, R.id.rvLipstick, 0).findViewById(R.id.color_thumb_image)).getDrawable());
        assertNotNull(((ImageView) item(main, R.id.rvLipstick, 1).findViewById(R.id.color_thumb_image)).getDrawable());

        pick(main, R.id.rvLipstick, 0);
        int bare = shown(main).getPixel(300, 615);
        assertEquals(View.GONE, main.findViewById(R.id.sbLipstick).getVisibility());
        // Preset 5's colour is the target: picking it moves the lip pixel closer than the bare
        // one, and the full slider closer still.
        int colour = MakeupPresets.getInstance(main.getResources()).getLipstickPresets()[5].value;
        pick(main, R.id.rvLipstick, 5);
        int tinted = shown(main).getPixel(300, 615);
        assertTrue(distance(tinted, colour) < distance(bare, colour));
        assertEquals(View.VISIBLE, main.findViewById(R.id.sbLipstick).getVisibility());
        slide(main, R.id.sbLipstick, 1f);
        assertTrue(distance(shown(main).getPixel(300, 615), colour) < distance(tinted, colour));

        tab(main, 3).performClick();
        idle();
        pick(main, R.id.rvBlush, 0);
        // 199,522 is a cheek point on the oval; blush preset 7 shifts it by a summed distance
        // above 10.
        int cheek = shown(main).getPixel(199, 522);
        pick(main, R.id.rvBlush, 7);
        assertTrue(distance(cheek, shown(main).getPixel(199, 522)) > 10);

        // brows, lashes, iris and eye shadow draw their masks over the eyes; preset 0 takes the look off again
        int[][] eyeLooks = {{7, R.id.rvEyeShadow}, {4, R.id.rvIris}, {6, R.id.rvEyeLash}, {5, R.id.rvEyeBrow}};
        for (int[] look : eyeLooks) {
            tab(main, look[0]).performClick();
            idle();
            pick(main, look[1], 0);
            Bitmap without = shown(main);
            pick(main, look[1], 3);
            // Pixel-for-pixel checks: preset 3 changes the image and preset 0 restores it exactly.
            assertFalse(without.sameAs(shown(main)));
            pick(main, look[1], 0);
            assertTrue(without.sameAs(shown(main)));
        }
        // With preset 0 picked the brow slider is hidden; eye shadow's is checked after its tab is
        // opened again.
        assertEquals(View.GONE, main.findViewById(R.id.sbEyeBrow).getVisibility());
        tab(main, 7).performClick();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.sbEyeShadow).getVisibility());
    }

    @Test
    public void filtersTabShowsTheImageThroughAFilter() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class); // the manifest's provider, which Robolectric does not create
        Activity main = openEditor(photo(true, true));
        idle();
        tab(main, 1).performClick();
        idle();
        // 18 filters are listed; item 1 is named Amaro and has a thumbnail.
        assertEquals(18, ((RecyclerView) main.findViewById(R.id.rvFilters)).getAdapter().getItemCount());
        View amaro = item(main, R.id.rvFilters, 1);
        assertEquals("Amaro", ((TextView) amaro.findViewById(R.id.filter_thumb_name)).getText().toString());
        assertNotNull(((ImageView) amaro.findViewById(R.id.filter_thumb_image)).getDrawable());

        Bitmap made = shown(main);
        pick(main, R.id.rvFilters, 4);
        // The shown image must equal filter 4 applied to the image rendered before the pick.
        assertTrue(FilterHelper.getFilter(main, FilterHelper.getAllTypes()[4]).apply(made).sameAs(shown(main)));
        pick(main, R.id.rvFilters, 0);
        // Picking item 0 only shows a toast.
        assertEquals("Select another...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstRenderSparklesAndTabsSwitchPanels() throws Exception {
        Activity main = openEditor(photo(true, true));
        View sparkle = main.findViewById(R.id.viewSparkleEffect);
        // Before any idle, the first render shows the running sparkle animation and has started
        // the magic sound.
        assertEquals(View.VISIBLE, sparkle.getVisibility());
        assertTrue(((AnimationDrawable) sparkle.getBackground()).isRunning());
        assertEquals(R.raw.magic, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        idle();

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // With eyes the editor has 8 tabs; photo(true, false) gives 5.
        assertEquals(8, tabs.getTabCount());
        tab(main, 2).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rvLipstick).getVisibility());
        // Switching tab slides the lipstick panel in and the smoothing slider off to the left.
        assertEquals(0f, main.findViewById(R.id.rvLipstick).getTranslationX(), 0f);
        assertTrue(main.findViewById(R.id.sbSmooth).getTranslationX() < 0);
        int white = main.getResources().getColor(R.color.white);
        int theme = main.getResources().getColor(R.color.themeColor);
        // The selected tab's icon is tinted white, others themeColor.
        assertEquals(new PorterDuffColorFilter(white, PorterDuff.Mode.SRC_ATOP), ((ImageView) ((ViewGroup) tab(main, 2)).getChildAt(0)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(theme, PorterDuff.Mode.SRC_ATOP), ((ImageView) ((ViewGroup) tab(main, 0)).getChildAt(0)).getColorFilter());

        main = openEditor(photo(true, false));
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void compareShowsTheOriginalWhileHeld() throws Exception {
        File file = photo(true, true);
        Activity main = openEditor(file);
        idle();
        View compare = main.findViewById(R.id.imgCompare);
        ImageView original = main.findViewById(R.id.ivImage);
        // Holding down on compare shows ivImage with the unedited decoded photo; lifting hides it
        // again.
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(original.isShown());
        assertTrue(((BitmapDrawable) original.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(file.getPath())));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(original.isShown());
    }

    @Test
    public void backButtonReturnsHome() throws Exception {
        Activity main = openEditor(photo(true, true));
        idle();
        main.findViewById(R.id.fabBack).performClick();
        idle();
        // fabBack removes the editor views and shows the home buttons again.
        assertNull(main.findViewById(R.id.tabLayout));
        assertTrue(main.findViewById(R.id.btnCamera).isShown());
    }
}
