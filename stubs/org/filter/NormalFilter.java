// Stands in for NormalFilter of the org.filter Instagram-style filter set: colours as they are.
package org.filter;

import android.content.Context;

public class NormalFilter extends ImageFilter {

    public NormalFilter(Context context) {
        super(context);
    }
}
