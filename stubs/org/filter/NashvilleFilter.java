// Stands in for NashvilleFilter of the org.filter Instagram-style filter set: faded peach.
package org.filter;

import android.content.Context;

public class NashvilleFilter extends ImageFilter {

    public NashvilleFilter(Context context) {
        super(context);
        adjust(0.8f, 0.8f, 30f, 1.15f, 1.0f, 0.95f);
    }
}
