package com.velveren.radioshqip.utils;

import android.content.res.ColorStateList;
import android.os.Build;
import android.widget.ImageView;

public class LollipopUtils {

    /** Tints the image where the platform has image tints (Lollipop on). */
    public static void setImageTintList(ImageView view, ColorStateList tint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setImageTintList(tint);
        }
    }
}
