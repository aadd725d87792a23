// Stands in for GPUImage's jp.co.cyberagent.android.gpuimage.GPUImageFilter.
// No OpenGL here: a filter is a colour matrix applied on the CPU; the base filter leaves colours as they are.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {

    protected final ColorMatrix colorMatrix = new ColorMatrix();

    public GPUImageFilter() {
    }

    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
