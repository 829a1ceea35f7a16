package com.mivorio.dev742675.app914305;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image stream into a bitmap no larger than the given bounds.
 */
public final class BitmapDecoder {

    /**
     * Used until maxWidth and maxHeight are set from the display.
     */
    private static final int DEFAULT_MAX_SIZE = 1024;

    static int maxWidth;
    static int maxHeight;

    public static boolean isMaxSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    public static int getMaxWidth() {
        return maxWidth > 0 ? maxWidth : DEFAULT_MAX_SIZE;
    }

    public static int getMaxHeight() {
        return maxHeight > 0 ? maxHeight : DEFAULT_MAX_SIZE;
    }

    /**
     * Reads the bounds first, then decodes with the smallest power-of-two sample size that fits
     * them. Returns null when the stream holds no image.
     */
    public static Bitmap decode(InputStream in, int maxWidth, int maxHeight) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int count;
        while ((count = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, count);
        }
        byte[] data = buffer.toByteArray();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Rounded up, as the decoder rounds a partly sampled edge up.
        while ((options.outWidth + sampleSize - 1) / sampleSize > maxWidth
                || (options.outHeight + sampleSize - 1) / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
