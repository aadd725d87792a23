/*
 * Holds a thumbnail resource with either a single int value or a pair of color and mask arrays, in
 * which case the value is 0.
 */
package com.LanreLia.perfectbeautymakeup;

public class IntGrid {
    public int[] colors = null, masks = null;
    public int value, thumbResId;

    public IntGrid(int value, int thumbResId) {
        this.value = value;
        this.thumbResId = thumbResId;
    }

    public IntGrid(int[] colors, int[] masks, int thumbResId) {
        this(0, thumbResId);
        this.colors = colors;
        this.masks = masks;
    }
}
