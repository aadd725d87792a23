// Stands in for WaldenFilter of the org.filter Instagram-style filter set: bright yellow-green.
package org.filter;

import android.content.Context;

public class WaldenFilter extends ImageFilter {

    public WaldenFilter(Context context) {
        super(context);
        adjust(1.1f, 0.95f, 20f, 1.0f, 1.05f, 0.9f);
    }
}
