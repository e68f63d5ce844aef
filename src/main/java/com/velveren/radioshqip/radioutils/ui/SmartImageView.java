package com.velveren.radioshqip.radioutils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The station logo in the favourites grid. */
public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
