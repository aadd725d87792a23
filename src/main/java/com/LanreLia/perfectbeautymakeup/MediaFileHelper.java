/*
 * Loads, scales, saves and indexes images on device storage through one lazily created shared
 * instance. Decoding runs decodeFileWithExif, then decodeFileRotated, then calculateInSampleSize:
 * the EXIF orientation picks a rotation, a bounds-only pass measures the file, and a second pass
 * decodes at a power-of-two sample size and rotates; loadScaledBitmap adds an upscale through
 * scaleToFit and scaleBitmap when the result is smaller than asked. File names come from
 * timestamps under the public Pictures directory or the StorageHelper path, and getRealPath
 * resolves content Uris to files, copying the content into such a file when the provider gives no
 * path. The other helpers save JPEGs, delete files, update the media store and turn paths into
 * file Uris.
 */
package com.LanreLia.perfectbeautymakeup;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFileHelper {

    private static MediaFileHelper instance = null;
    /**
     * Extension for createImageFile names and for copies made through getPathFromIntent.
     */
    public final String imageExtension = ".jpg";
    public final String videoExtension = ".mp4";

    private MediaFileHelper() {
    }

    public static MediaFileHelper getInstance() {
        if (instance == null) {
            instance = new MediaFileHelper();
        }
        return instance;
    }

    /**
     * Scales about the output's center so the source, drawn centered, fills the whole output; e.g.
     * 100x50 to 200x100 draws at (50,25), and the 2x scale around (100,50) maps that to (0,0)
     * through (200,100). When the two factors differ, the aspect ratio changes.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int out_w, int out_h) {
        Bitmap out = Bitmap.createBitmap(out_w, out_h, Bitmap.Config.ARGB_8888);
        float scale_w = out_w / (float) bitmap.getWidth();
        float scale_h = out_h / (float) bitmap.getHeight();

        float middlex = out_w / 2f;
        float middley = out_h / 2f;

        Matrix matrix = new Matrix();
        matrix.setScale(scale_w, scale_h, middlex, middley);
        Canvas canvas = new Canvas(out);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, middlex - bitmap.getWidth() / 2, middley - bitmap.getHeight() / 2,
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /**
     * Returns Pictures/Makeup Editor, creating it if needed, or null when it is missing and cannot
     * be created.
     */
    private File getAlbumDir() {
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Makeup Editor");

        if (!storageDir.exists() && !storageDir.mkdirs()) {
            storageDir = null;
        }
        return storageDir;
    }

    /**
     * Example: a 4000x3000 image with a 1000x1000 request has halves 2000x1500; 2000 > 1000
     * doubles the size to 2, then 1000 and 750 are within the request, so the result is 2 and the
     * decode is 2000x1500. Images already within the request return 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Smallest power of 2 that brings both half dimensions within the requested size.
            while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public Bitmap loadResourceBitmap(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inScaled false skips density scaling, so the bitmap keeps the pixel size stored in the
        // resource.
        options.inScaled = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Portrait images match dstHeight and landscape or square ones match dstWidth; the other side
     * follows from the aspect ratio and can exceed its target, e.g. 600x800 into 1080x1920 gives
     * 1440x1920.
     */
    public Bitmap scaleToFit(Bitmap bitmap, int dstWidth, int dstHeight) {
        int width = 0;
        int height = 0;

        // Check for portrait/landscape
        float whRatio = bitmap.getWidth() / (float) bitmap.getHeight();
        if (bitmap.getHeight() > bitmap.getWidth()) {
            width = (int) (whRatio * (float) dstHeight);
            height = dstHeight;
        } else {
            width = dstWidth;
            height = (int) ((float) dstWidth / whRatio);
        }

        return scaleBitmap(bitmap, width, height);
    }

    public Bitmap decodeFileWithExif(String path, int dstWidth, int dstHeight) {
        Bitmap b = null;
        // -1 marks an orientation that could not be read or is not one of the handled values; such
        // files are decoded unrotated, like 0.
        int rotation = -1;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            rotation = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                // undefined or normal orientation
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                // Other EXIF values, such as the mirrored orientations, land here.
                default:
                    rotation = -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        b = decodeFileRotated(path, dstWidth, dstHeight, rotation != -1 ? rotation : 0);
        return b;
    }

    /**
     * Returns null when the file cannot be opened or decoded; dstWidth and dstHeight only steer
     * the sample size, so the result is not resized and can be up to about twice the request on a
     * side.
     */
    public Bitmap decodeFileRotated(String path, int dstWidth, int dstHeight, int rotation) {

        File f = new File(path);
        Bitmap b = null;

        try {
            // Decode image size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The first pass only reads the dimensions into options and allocates no pixels.
            options.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int inSampleSize = calculateInSampleSize(options, dstWidth, dstHeight);

            // Decode bitmap with inSampleSize set
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = inSampleSize;
            options2.inPurgeable = true;
            options2.inJustDecodeBounds = false;
            options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Mutable so callers can draw on the bitmap when no rotation is applied.
            options2.inMutable = true;

            in = new FileInputStream(f);
            if (rotation == 0) {
                b = BitmapFactory.decodeStream(in, null, options2);
            } else {
                Bitmap b2 = BitmapFactory.decodeStream(in, null, options2);
                Matrix matrix = new Matrix();
                matrix.preRotate(rotation);
                // The final true filters pixels while rotating; a null decode stays null.
                b = b2 == null ? null : Bitmap.createBitmap(b2, 0, 0, b2.getWidth(), b2.getHeight(), matrix, true);
                // createBitmap can return its source, so the source is recycled only when a new
                // bitmap was made; a null decode also skips this because b and b2 are both null.
                if (b != b2) {
                    b2.recycle();
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Only builds the File object under StorageHelper's path and creates nothing on disk; names
     * have one-second resolution, so two calls in the same second yield the same IMG_ file name.
     */
    public File createImageFile(Context context) {
        File storageDir = new File(StorageHelper.getInstance().getStoragePath(context));
        File image;

        if (storageDir == null) {
            return null;
        }

        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        image = new File(storageDir.getPath() +  File.separator + "IMG_" + timeStamp + imageExtension);

        return image;
    }

    /**
     * Creates Pictures/Makeup Editor, or its album subfolder, when missing and returns null if
     * that fails; the file itself is not created. With a filename the name is filename plus
     * extension, otherwise img_ plus a timestamp.
     */
    public File createMediaFile(String filename, String album, String extension) {

        File mediaStorageDir;
        if (album != null) {
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                    "Makeup Editor" + File.separator + album);
        } else {
            mediaStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                    "Makeup Editor");
        }

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        File mediaFile;
        String fileDir = null;
        String fileName = null;
        String timeStamp =
                new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (filename != null) {
            fileName = filename + extension;
        } else {
            fileName = "img_" + timeStamp + extension;
        }

        fileDir = mediaStorageDir.getPath() + File.separator + fileName;
        mediaFile = new File(fileDir);

        return mediaFile;
    }

    public String getPathFromIntent(Context context, Intent intent) {
        String mPath = null;
        if (intent != null) {
            Uri uri = intent.getData();
            // Data Uris are resolved with .jpg as the extension for any copy.
            mPath = uri != null ? getRealPath(context, uri, imageExtension) : null;
        }
        return mPath;
    }

    /**
     * Tries the MediaStore DATA column first; when it yields no path, the content is decoded and
     * saved as a JPEG copy in the Images album and that copy's path is used. Any exception is
     * printed and swallowed, and uri.getPath() is the last fallback.
     */
    public String getRealPath(Context context, Uri contentUri, String extension) {
        String mPath = null;
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            cursor.moveToFirst();
            int column = cursor.getColumnIndex(proj[0]);
            mPath = column != -1 ? cursor.getString(column) : null;
            if(mPath == null) {
                //Get the file descriptor from the content provider.
                File tempFile = createMediaFile(null, "Images",
                        extension);
                if (tempFile != null) {
                    // The path is set before copying, so if opening, decoding or saving fails, the
                    // existence check below turns it back into null unless a file was written.
                    mPath = tempFile.getAbsolutePath();
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver()
                            .openFileDescriptor(contentUri, "r");
                    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
                            parcelFileDescriptor.getFileDescriptor());
                    parcelFileDescriptor.close();
                    saveBitmap(bitmap, mPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (mPath == null) {
            mPath = contentUri.getPath();
        }

        // A returned path always names an existing file; anything else becomes null.
        if (mPath != null && !new File(mPath).exists()) {
            mPath = null;
        }

        return mPath;
    }

    /**
     * Writes JPEG at quality 100 whatever the file's extension and returns the path, or null on
     * any exception, a null bitmap included.
     */
    public String saveBitmap(Bitmap bmp, String filePath) {
        String saved = null;
        FileOutputStream out = null;
        try {
            File outFile = new File(filePath);

            out = new FileOutputStream(outFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            saved = outFile.toString();
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return saved;
    }

    /**
     * Deletes MediaStore rows only, not the file; retries with the absolute path when the
     * canonical path matched nothing and differs from it, e.g. through a symbolic link.
     */
    public void removeFromMediaStore(ContentResolver resolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }

        Uri uri = MediaStore.Files.getContentUri("external");
        int result = resolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{ canonicalPath });

        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                resolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{ absolutePath });
            }
        }
    }

    /**
     * Broadcasts a media scanner request so the file is added to the media store.
     */
    public void scanFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }

    /**
     * False when path is null, the file is missing or deletion fails.
     */
    public boolean deleteFile(String path) {
        boolean deleted = false;

        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                deleted = file.delete();
            }
        }

        return deleted;
    }

    /**
     * Upscales only when both sides of the decoded bitmap are below the request, e.g. a 500x400
     * decode for 1080x1920 becomes 1080x864; a bitmap larger on either side is returned as
     * decoded.
     */
    public Bitmap loadScaledBitmap(String path, int width, int height) {
        Bitmap b = decodeFileWithExif(path, width, height);

        if (b.getHeight() < height && b.getWidth() < width) {
            Bitmap b2 = scaleToFit(b, width, height);
            if (b2 != b) {
                b.recycle();
                b = b2;
            }
        }
        return b;
    }

    public String getAlbumPath() {
        String path = null;
        File file = getAlbumDir();
        if (file != null) {
            path = file.getPath();
        }
        return path;
    }

    public String toUriString(String filePath) {
        String uri = null;
        Uri tmp = toUri(filePath);
        if (tmp != null) {
            uri = Uri.decode(tmp.toString());
        }
        return uri;
    }

    public Uri toUri(String filePath) {
        Uri uri = null;
        if (filePath != null) {
            File tmp = new File(filePath);
            if (tmp != null) {
                uri = Uri.fromFile(tmp);
            }
        }
        return uri;
    }
}
