// Stand-in for afinal (net.tsz.afinal), which no registry serves: shows a picture from a URL in a view,
// with a loading picture first and a failed one when it can't be had.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FinalBitmap() {
    }

    /**
     * Each call makes a new instance with its own pool of two threads; afinal hands back one
     * shared instance.
     */
    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    // This stand-in keeps no cache, so the cache settings change nothing.
    public FinalBitmap configMemoryCacheSize(int size) {
        return this;
    }

    public FinalBitmap configDiskCacheSize(int size) {
        return this;
    }

    public FinalBitmap configRecycleImmediately(boolean recycleImmediately) {
        return this;
    }

    /**
     * Nothing ties a view to its latest request here, so an older download that finishes last
     * leaves its picture showing; afinal cancels the older task for that view.
     */
    public void display(final View view, final String url, Bitmap loadingBitmap, final Bitmap failedBitmap) {
        show(view, loadingBitmap);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap != null ? bitmap : failedBitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(view, result);
                    }
                });
            }
        });
    }

    private static void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
