/*
 * Downloads a picture into memory, reads its size, then decodes it shrunk by a power of two.
 */
package com.caldador.bjevapp.commons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class PictureUtils {

    /** Downloads a picture and decodes it scaled down by powers of two to fit height x width; null on failure. */
    public static Bitmap loadNetPic(String url, int height, int width) {
        try {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outHeight and outWidth, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            // The sample doubles while halving again still meets both targets. For example, a
            // 1000x800 image with a 200x200 target goes 1 → 2 → 4 and stops there, since 1000/8 =
            // 125 < 200. It then decodes at 250x200.
            while (options.outHeight / (sample * 2) >= height && options.outWidth / (sample * 2) >= width) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            // Every failure ends here, including a bad address, a read error or an unreadable
            // picture.
            return null;
        }
    }
}
