package com.elnerix.nscexamprep.UiUtils;

import android.graphics.BitmapFactory;

public class SampleSizeCalculator {

    /**
     * The largest power of two that, applied to the bounds in options (outWidth/outHeight from an
     * inJustDecodeBounds pass), still leaves both sides at or above the requested size. For
     * example, 2800 x 4800 against 700 x 1200 gives 4, and an image already smaller gives 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
