// Stands in for com.cloudream.ishow.algorithm.Feature, the face landmark detector of the iShow
// makeup library. Plain detection: the skin-coloured pixels of the picture make the face box,
// and the landmarks are laid out in proportion inside it.
//
// Landmark order (x, y as fractions of the face box's width and height; left = image left):
//   0  face box left-top        0.00 0.00
//   1  face box right-bottom    1.00 1.00
//   2  left eye centre          0.30 0.40
//   3  right eye centre         0.70 0.40
//   4  left brow centre         0.30 0.30
//   5  right brow centre        0.70 0.30
//   6  nose tip                 0.50 0.60
//   7  mouth left corner        0.35 0.77
//   8  mouth right corner       0.65 0.77
//   9  upper-lip top            0.50 0.72
//   10 lower-lip bottom         0.50 0.83
//   11 left cheek centre        0.25 0.62
//   12 right cheek centre       0.75 0.62
package com.cloudream.ishow.algorithm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

public class Feature {

    private static final float[] LAYOUT = {
            0.00f, 0.00f, 1.00f, 1.00f, 0.30f, 0.40f, 0.70f, 0.40f, 0.30f, 0.30f, 0.70f, 0.30f, 0.50f, 0.60f,
            0.35f, 0.77f, 0.65f, 0.77f, 0.50f, 0.72f, 0.50f, 0.83f, 0.25f, 0.62f, 0.75f, 0.62f };

    /** Returns the landmarks in the order above, or an empty array when under 2 % of the samples are skin. */
    public static PointF[] detectFeaturePoints(Context context, Bitmap bitmap, String path) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int step = Math.max(1, Math.max(w, h) / 200);
        int samples = 0, skin = 0, left = w, top = h, right = 0, bottom = 0;
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                samples++;
                if (isSkin(bitmap.getPixel(x, y))) {
                    skin++;
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (skin * 50 < samples) {
            return new PointF[0];
        }
        PointF[] points = new PointF[LAYOUT.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(left + LAYOUT[2 * i] * (right - left), top + LAYOUT[2 * i + 1] * (bottom - top));
        }
        return points;
    }

    // RGB skin rule: R>95, G>40, B>20, max-min>15, |R-G|>15, R>G, R>B
    private static boolean isSkin(int color) {
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && spread > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }
}
