// Stand-in for the liveness SDK's file helper (com.livedetect.utils.FileUtils): decodes image bytes
// into a Bitmap, downsampled by the given scale.
package com.livedetect.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class FileUtils {
    /** Returns null when the bytes are not an image. */
    public static Bitmap getBitmapByBytesAndScale(byte[] bytes, int scale) {
        if (bytes == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }
}
