// Stands in for SutroFilter of the org.filter Instagram-style filter set: dark, desaturated, purple.
package org.filter;

import android.content.Context;

public class SutroFilter extends ImageFilter {

    public SutroFilter(Context context) {
        super(context);
        adjust(0.6f, 1.2f, -20f, 1.05f, 0.95f, 1.0f);
    }
}
