// Stands in for HudsonFilter of the org.filter Instagram-style filter set: cool and bright.
package org.filter;

import android.content.Context;

public class HudsonFilter extends ImageFilter {

    public HudsonFilter(Context context) {
        super(context);
        adjust(0.9f, 1.1f, 10f, 0.9f, 1.0f, 1.15f);
    }
}
