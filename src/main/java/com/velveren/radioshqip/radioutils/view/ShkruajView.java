/*
 * An EditText with only the constructor that layout inflation calls; it adds no behaviour.
 */
package com.velveren.radioshqip.radioutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The chat's message field. */
public class ShkruajView extends EditText {

    public ShkruajView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
