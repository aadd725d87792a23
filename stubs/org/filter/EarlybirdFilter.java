// Stands in for EarlybirdFilter of the org.filter Instagram-style filter set: faded and warm.
package org.filter;

import android.content.Context;

public class EarlybirdFilter extends ImageFilter {

    public EarlybirdFilter(Context context) {
        super(context);
        adjust(0.8f, 0.9f, 15f, 1.15f, 1.0f, 0.8f);
    }
}
