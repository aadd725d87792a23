// Stands in for LordKelvinFilter of the org.filter Instagram-style filter set: strong orange cast.
package org.filter;

import android.content.Context;

public class LordKelvinFilter extends ImageFilter {

    public LordKelvinFilter(Context context) {
        super(context);
        adjust(1.1f, 1.0f, 10f, 1.25f, 1.0f, 0.75f);
    }
}
