// Stands in for RiseFilter of the org.filter Instagram-style filter set: soft and golden.
package org.filter;

import android.content.Context;

public class RiseFilter extends ImageFilter {

    public RiseFilter(Context context) {
        super(context);
        adjust(1.0f, 0.95f, 15f, 1.08f, 1.04f, 0.96f);
    }
}
