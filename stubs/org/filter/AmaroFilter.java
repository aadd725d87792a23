// Stands in for AmaroFilter of the org.filter Instagram-style filter set: brighter, a touch cool.
package org.filter;

import android.content.Context;

public class AmaroFilter extends ImageFilter {

    public AmaroFilter(Context context) {
        super(context);
        adjust(1.2f, 1.1f, 20f, 1.0f, 1.02f, 1.08f);
    }
}
