// Stands in for InkwellFilter of the org.filter Instagram-style filter set: black and white.
package org.filter;

import android.content.Context;

public class InkwellFilter extends ImageFilter {

    public InkwellFilter(Context context) {
        super(context);
        adjust(0f, 1.2f, 0f, 1f, 1f, 1f);
    }
}
