// Stands in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageView.
// No OpenGL here: the view shows the image with its filter applied on the CPU, and capture
// returns that image at the asked size.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {

    private final ImageView imageView;
    private volatile Bitmap source;
    private volatile GPUImageFilter filter = new GPUImageFilter();
    private volatile Bitmap filtered;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(Bitmap bitmap) {
        source = bitmap;
        render();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        render();
    }

    public Bitmap capture(int width, int height) throws InterruptedException {
        Bitmap image = filtered;
        if (image == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stretches the filtered image to width by height on the calling thread. GPUImage instead
        // renders the view at that size on its GL thread and reads its pixels back.
        new Canvas(result).drawBitmap(image, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    private void render() {
        Bitmap image = source;
        GPUImageFilter current = filter;
        filtered = image == null ? null : (current == null ? image : current.apply(image));
        imageView.setImageBitmap(filtered);
    }
}
