// Stands in for BrannanFilter of the org.filter Instagram-style filter set: high contrast, muted, yellowed.
package org.filter;

import android.content.Context;

public class BrannanFilter extends ImageFilter {

    public BrannanFilter(Context context) {
        super(context);
        adjust(0.7f, 1.3f, -10f, 1.1f, 1.05f, 0.85f);
    }
}
