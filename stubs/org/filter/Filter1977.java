// Stands in for Filter1977 of the org.filter Instagram-style filter set: faded and pink.
package org.filter;

import android.content.Context;

public class Filter1977 extends ImageFilter {

    public Filter1977(Context context) {
        super(context);
        adjust(1.1f, 0.9f, 20f, 1.1f, 0.95f, 1.05f);
    }
}
