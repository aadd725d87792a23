package com.LanreLia.perfectbeautymakeup;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

// overlay that shows the original photo while the compare button is held
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    /**
     * Used when inflating from layout XML; attrs carries the tag's attributes.
     */
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
