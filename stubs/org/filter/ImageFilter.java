// Stands in for ImageFilter of the org.filter Instagram-style filter set: the base of its filters,
// each a colour matrix (saturation, contrast, brightness, channel balance) that the GPUImage
// stand-in applies on the CPU. Without an adjustment it leaves colours as they are.
package org.filter;

import android.content.Context;
import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageFilter extends GPUImageFilter {

    public ImageFilter(Context context) {
    }

    // saturation 1 = as is; contrast around mid grey, 1 = as is; brightness added to each channel (0..255 scale)
    protected void adjust(float saturation, float contrast, float brightness, float red, float green, float blue) {
        colorMatrix.setSaturation(saturation);
        float offset = 128f * (1f - contrast) + brightness;
        colorMatrix.postConcat(new ColorMatrix(new float[] {
                contrast, 0, 0, 0, offset,
                0, contrast, 0, 0, offset,
                0, 0, contrast, 0, offset,
                0, 0, 0, 1, 0}));
        ColorMatrix balance = new ColorMatrix();
        balance.setScale(red, green, blue, 1f);
        colorMatrix.postConcat(balance);
    }
}
