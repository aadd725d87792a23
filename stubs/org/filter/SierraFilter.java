// Stands in for SierraFilter of the org.filter Instagram-style filter set: faded and muted.
package org.filter;

import android.content.Context;

public class SierraFilter extends ImageFilter {

    public SierraFilter(Context context) {
        super(context);
        adjust(0.75f, 0.9f, 10f, 1.05f, 1.0f, 0.98f);
    }
}
