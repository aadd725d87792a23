// Stands in for com.cloudream.ishow.util.ResourceUtils of the iShow makeup library: reads the
// colours of an array resource.
package com.cloudream.ishow.util;

import android.content.res.Resources;
import android.content.res.TypedArray;

public class ResourceUtils {

    public static int[] getColorArray(Resources resources, int arrayId) {
        TypedArray array = resources.obtainTypedArray(arrayId);
        int[] colors = new int[array.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = array.getColor(i, 0);
        }
        array.recycle();
        return colors;
    }
}
