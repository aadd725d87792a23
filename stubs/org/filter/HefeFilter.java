// Stands in for HefeFilter of the org.filter Instagram-style filter set: vivid and warm.
package org.filter;

import android.content.Context;

public class HefeFilter extends ImageFilter {

    public HefeFilter(Context context) {
        super(context);
        adjust(1.3f, 1.2f, 0f, 1.1f, 1.0f, 0.9f);
    }
}
