// Stands in for ToasterFilter of the org.filter Instagram-style filter set: contrasty red-orange.
package org.filter;

import android.content.Context;

public class ToasterFilter extends ImageFilter {

    public ToasterFilter(Context context) {
        super(context);
        adjust(1.0f, 1.25f, 5f, 1.2f, 0.95f, 0.85f);
    }
}
