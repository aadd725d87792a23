/*
 * Robolectric tests of the My Work gallery, which write JPEG files into the public Pictures
 * "Makeup Editor" folder and open the screen through MainActivity's My Work button. startMain
 * grants camera and storage permissions and starts MainActivity before each test, and
 * AppStartTest.end runs after each. save gives each picture a chosen width and modification time,
 * and openMyWork waits until the gallery's progress bar is gone before returning the fragment. The
 * tests check listing order and filtering, the photo view, selection, and the delete dialog, for
 * which MediaRows stands in as the media store provider. The last test follows a sample face into
 * the editor.
 */
package com.LanreLia.perfectbeautymakeup;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

/** My Work: the gallery of saved pictures, the photo view, select and delete, and the sample faces. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * Replaced in startMain before every test.
     */
    private MainActivity main;
    /**
     * The folder that save writes into; emptyFolderShowsTxtEmpty asserts it does not exist when a
     * test begins.
     */
    private final File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Makeup Editor");

    /** The media store's rows of the saved pictures, as the media scan adds them. */
    static class MediaRows extends ContentProvider {
        /**
         * Paths that still have a media row; a test seeds it, and delete removes from it.
         */
        final Set<String> paths = new HashSet<>();

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Returns 1 only when the first selection argument is a stored path, so the count
            // shows whether a row matched; args must hold at least one element.
            return paths.remove(args[0]) ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only delete keeps state; the other operations return fixed values.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before start, so the activity starts with camera and storage access already
        // given.
        shadowOf(app).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // the intent ExitActivity's Start sends
        main = AppStartTest.start(MainActivity.class, new Intent(app, MainActivity.class));
        // Runs work posted during start before the test acts on the activity.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        AppStartTest.end();
    }

    /**
     * Writes a blank width x 40 JPEG; the widths differ between files in a test, and the time, in
     * milliseconds, is the modification time the tests order by.
     */
    private File save(String name, int width, long time) throws Exception {
        album.mkdirs();
        File file = new File(album, name);
        Bitmap bitmap = Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after the stream is closed, because writing the file would otherwise leave the
        // current time.
        file.setLastModified(time);
        return file;
    }

    private GalleryFragment openMyWork() throws Exception {
        main.findViewById(R.id.btnMyDocs).performClick();
        // Advances the main looper 300 ms so the fragment transaction and its transition run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        GalleryFragment gallery = (GalleryFragment) main.getSupportFragmentManager().findFragmentByTag(GalleryFragment.class.getName());
        // Polls at most 1000 times, 10 ms of real time each, about 10 s in all; the sleeps let
        // work outside the main looper finish, and each idle runs what it posted.
        for (int i = 0; i < 1000 && gallery.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // One more idle runs anything posted after the progress bar was hidden.
        ShadowLooper.idleMainLooper();
        return gallery;
    }

    @Test
    public void myWorkListsPicturesNewestFirst() throws Exception {
        // Names and times are in different orders: by time, b (3,000,000) comes before c
        // (2,000,000) and a (1,000,000), so the expected listing is b, c, a.
        File old = save("a.jpg", 20, 1000000L);
        File newest = save("b.jpg", 40, 3000000L);
        File middle = save("c.jpg", 60, 2000000L);
        // not listed: the folder of copies of shared pictures, and a turned picture whose image does not decode
        new File(album, "Images").mkdirs();
        // The newest time, so it would be first if it were listed.
        File broken = save("d.jpg", 20, 4000000L);
        ExifInterface exif = new ExifInterface(broken.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] jpeg = Files.readAllBytes(broken.toPath());
        // Bytes 0-1 are the start marker and bytes 2-3 the EXIF segment's marker; bytes 4-5 hold
        // its big-endian length, which counts those two bytes. With a length of 64, exifEnd is 68,
        // just past the segment.
        int exifEnd = 4 + ((jpeg[4] & 0xff) << 8 | (jpeg[5] & 0xff));
        // Keeps the start marker and the EXIF segment, then ends with the end-of-image marker, so
        // the orientation can be read but no image data decodes.
        Files.write(broken.toPath(), ByteBuffer.allocate(exifEnd + 2).put(jpeg, 0, exifEnd).put((byte) 0xff).put((byte) 0xd9).array());
        GalleryFragment gallery = openMyWork();
        assertTrue(AppStartTest.screen(main.toolbar).contains("[My Work]"));
        assertTrue((main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Only a, b and c; neither the Images folder nor d.
        assertEquals(3, gallery.recyclerView.getChildCount());
        assertEquals(3, ((StaggeredGridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        GalleryAdapter adapter = (GalleryAdapter) gallery.recyclerView.getAdapter();
        assertEquals(newest.getPath(), adapter.items.get(0).getImagePath());
        assertEquals(middle.getPath(), adapter.items.get(1).getImagePath());
        assertEquals(old.getPath(), adapter.items.get(2).getImagePath());
    }

    @Test
    public void emptyFolderShowsTxtEmpty() throws Exception {
        // Nothing is saved, so the folder is missing rather than empty.
        assertFalse(album.exists());
        GalleryFragment gallery = openMyWork();
        assertTrue(gallery.txtEmpty.isShown());
        assertFalse(gallery.recyclerView.isShown());
    }

    @Test
    public void tappingPictureOpensPhotoView() throws Exception {
        save("a.jpg", 20, 1000000L);
        save("b.jpg", 40, 3000000L);
        GalleryFragment gallery = openMyWork();
        // Newest first, so child 1 is a, and the photo view should open at position 1.
        gallery.recyclerView.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        Fragment view = main.getSupportFragmentManager().findFragmentByTag(PhotoViewFragment.class.getName());
        assertTrue(view.isVisible());
        RecyclerView pictures = view.getView().findViewById(R.id.recycler_view);
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) pictures.getLayoutManager()).findFirstVisibleItemPosition());
        // Each page is as wide as the list, one picture per screen.
        assertEquals(pictures.getWidth(), pictures.getChildAt(0).getWidth());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(gallery.isVisible());
    }

    @Test
    public void longPressSelectsAndBackClears() throws Exception {
        save("a.jpg", 20, 1000000L);
        save("b.jpg", 40, 3000000L);
        GalleryFragment gallery = openMyWork();
        RecyclerView grid = gallery.recyclerView;
        // The long press starts selection mode with child 0 selected and reports that it was
        // handled.
        assertTrue(grid.getChildAt(0).performLongClick());
        // In selection mode a tap adds the picture instead of opening it.
        grid.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        GalleryAdapter adapter = (GalleryAdapter) grid.getAdapter();
        assertEquals(2, adapter.selectedItems.size());
        assertTrue(main.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        // Tapping a selected picture again removes it: 2 becomes 1.
        grid.getChildAt(1).performClick();
        assertEquals(1, adapter.selectedItems.size());
        // The first Back only clears the selection and stays on the gallery; the second leaves to
        // the screen with the My Work button.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(0, adapter.selectedItems.size());
        assertFalse(main.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
        assertTrue(gallery.isVisible());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.btnMyDocs).isShown());
    }

    @Test
    public void deleteDialogCancelKeepsOkDeletes() throws Exception {
        File a = save("a.jpg", 20, 1000000L);
        File b = save("b.jpg", 40, 3000000L);
        MediaRows rows = new MediaRows();
        // Media store calls made through the content resolver now reach rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, rows);
        rows.paths.add(a.getPath());
        rows.paths.add(b.getPath());
        GalleryFragment gallery = openMyWork();
        // Child 1 is a, the older picture.
        gallery.recyclerView.getChildAt(1).performLongClick();
        main.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.do_you_want_to_delete), shadowOf(dialog).getTitle());
        // Cancel must delete nothing.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.exists());
        // The selection is still in place after Cancel, so this delete also targets a.
        main.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.exists());
        assertTrue(b.exists());
        // Only a's media row is removed.
        assertEquals(Collections.singleton(b.getPath()), rows.paths);
        // One picture is left and selection mode has ended, hiding the delete action.
        assertEquals(1, gallery.recyclerView.getChildCount());
        assertFalse(main.toolbar.getMenu().findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void sampleOpensEditorOnItsFace() throws Exception {
        EditorTest.prepareEditor(RuntimeEnvironment.getApplication());
        main.navigate("SAMPLE");
        ShadowLooper.idleMainLooper();
        Fragment samples = main.getSupportFragmentManager().findFragmentByTag(SampleImagesFragment.class.getName());
        RecyclerView list = samples.getView().findViewById(R.id.recycler_view);
        // Exactly one sample face is listed.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment editor = main.getSupportFragmentManager().findFragmentByTag(MakeupFrag.class.getName());
        // The editor receives the sample's drawable resource id as a string.
        assertEquals(String.valueOf(R.drawable.sample1), editor.getArguments().getString("SELECTED_IMAGES"));
        EditorTest.idle();
        assertTrue(editor.isVisible());
        // the sample face has no eyes: the brow, lash and eye shadow tabs are left out
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
    }
}
