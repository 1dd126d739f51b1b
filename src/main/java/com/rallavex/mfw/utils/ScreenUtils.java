/*
 * Reads the metrics of an activity's default display once, at construction, and derives an
 * approximate screen diagonal in inches. The getters return that snapshot, which is not refreshed
 * afterwards, for example after a rotation.
 */
package com.rallavex.mfw.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {
    int mWidth;
    int mHeight;
    float mDensity;
    int mDensityDp;
    float mSize;


    public ScreenUtils(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        mWidth = metric.widthPixels;  // 屏幕宽度（像素）
        mHeight = metric.heightPixels; // 屏幕高度（像素）
        mDensity = metric.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        mDensityDp = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）
        // One density value is used for both axes. For example, 1280x800 pixels at 160 dpi gives
        // 8.0 and 5.0 inches.
        float sizex = (float) mWidth / mDensityDp;
        float sizey = (float) mHeight / mDensityDp;
        // Pythagoras on the two sides gives the diagonal: sqrt(64 + 25) ≈ 9.43 inches for the
        // example above.
        mSize = (float) (Math.sqrt(sizex * sizex + sizey * sizey));
    }

    public float getSize() {
        return mSize;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public float getDensity() {
        return mDensity;
    }


}
