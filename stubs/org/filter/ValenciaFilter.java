// Stands in for ValenciaFilter of the org.filter Instagram-style filter set: light and warm.
package org.filter;

import android.content.Context;

public class ValenciaFilter extends ImageFilter {

    public ValenciaFilter(Context context) {
        super(context);
        adjust(0.9f, 1.05f, 10f, 1.08f, 1.02f, 0.92f);
    }
}
