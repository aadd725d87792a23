// Stands in for LomofiFilter of the org.filter Instagram-style filter set: saturated, high contrast, darker.
package org.filter;

import android.content.Context;

public class LomofiFilter extends ImageFilter {

    public LomofiFilter(Context context) {
        super(context);
        adjust(1.4f, 1.4f, -20f, 1.05f, 1.05f, 0.95f);
    }
}
