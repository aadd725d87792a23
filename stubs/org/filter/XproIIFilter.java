// Stands in for XproIIFilter of the org.filter Instagram-style filter set: cross-processed: contrasty green-blue.
package org.filter;

import android.content.Context;

public class XproIIFilter extends ImageFilter {

    public XproIIFilter(Context context) {
        super(context);
        adjust(1.3f, 1.35f, 0f, 0.9f, 1.05f, 1.12f);
    }
}
