/*
 * Loads bitmaps from the app's assets on one background worker and hands them to callbacks on the
 * thread that built the loader. The load method returns a cached drawable at once. Otherwise it
 * queues a request, starts the worker if needed, and returns null. The worker drains the shared
 * request list in order. It answers cache hits without reading the asset, decodes the rest within
 * size limits, caches them, and posts each result through the Handler. The context is held weakly,
 * and once it is collected, uncached requests are dropped.
 */
package com.mivorio.dev742675.app914305;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader {

    private static final String TAG = "com.mivorio.dev742675.app914305.x";

    /**
     * Receives a loaded drawable, always through the Handler and never on the worker thread.
     */
    public static interface ImageCallback {
        public void onBitmapLoaded(BitmapDrawable result);
    }

    /**
     * One queued load; with a null callback the bitmap is still decoded and cached, but nobody is
     * told.
     */
    final class Request {
        final String url;
        final ImageCallback callback;

        public Request(String url, ImageCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    /**
     * Lookup keyed by asset path; contains can be true while get returns null, so the loader
     * checks both.
     */
    protected static interface Cache {
        public Bitmap get(String url);

        public void put(String url, Bitmap value);

        public boolean contains(String url);
    }

    protected static final class MemoryCache implements Cache {
        /**
         * Soft references let the collector reclaim bitmaps under memory pressure, so a key can
         * remain while its bitmap is gone. The worker writes it while the UI thread reads it, so
         * each method holds the cache's lock.
         */
        private final HashMap<String, SoftReference<Bitmap>> map;

        public MemoryCache() {
            this.map = new HashMap<String, SoftReference<Bitmap>>();
        }

        /**
         * Expects the key to be present; every caller checks contains first.
         */
        public final synchronized Bitmap get(String url) {
            return map.get(url).get();
        }

        public final synchronized void put(String url, Bitmap bitmap) {
            map.put(url, new SoftReference<Bitmap>(bitmap));
        }

        public final synchronized boolean contains(String url) {
            return map.containsKey(url);
        }

    }

    private final Cache cache;
    /**
     * Built on the thread that creates the loader, so posted callbacks run on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * One shared Runnable that every worker Thread runs; its synchronized (this) keeps two workers
     * from overlapping.
     */
    private final LoaderTask loaderTask = new LoaderTask();
    /**
     * FIFO queue shared by load and the worker, guarded by its own monitor.
     */
    private final ArrayList<Request> requests;
    private WeakReference<Context> contextRef = null;
    /**
     * Holds an unstarted Thread while idle; load starts it, and the worker swaps in a fresh one
     * just before it exits.
     */
    private Thread thread = new Thread(loaderTask);

    final class LoaderTask implements Runnable {

        private LoaderTask() {
        }

        public final void run() {
            synchronized (this) {
                Context context;
                // Takes the next request, or finding none, puts a new Thread in this one's place
                // for the next load to start, in one step under the list's lock, and ends.
                while (true) {
                    final Request request;
                    synchronized (requests) {
                        if (requests.isEmpty()) {
                            thread = new Thread(loaderTask);
                            return;
                        }
                        request = requests.remove(0);
                    }
                    if (request == null)
                        return;

                    // Serves a path already decoded without reading the asset again, for example
                    // one queued twice before the first decode finished.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        handler.post(new Runnable() {
                            public final void run() {
                                if (request.callback != null) {
                                    // Reads the cache again on the UI thread because the soft
                                    // reference may be cleared between the check and this run.
                                    final Bitmap image = cache.get(request.url);
                                    if (image != null)
                                        request.callback.onBitmapLoaded(new BitmapDrawable(image));
                                }
                            }
                        });
                        continue;
                    }

                    // With the context collected, each remaining uncached request is dropped
                    // without a callback.
                    context = contextRef != null ? contextRef.get() : null;
                    if (context == null)
                        continue;

                    try {
                        final InputStream in = context.getResources().getAssets().open(request.url);
                        try {
                            // Fills the decoder's limits from the display when they are unset; a
                            // size of zero or less leaves them untouched.
                            if (!BitmapDecoder.isMaxSizeSet()) {
                                int size = DisplayUtils.getMaxImageSize();
                                if (size > 0) {
                                    BitmapDecoder.maxHeight = size;
                                    BitmapDecoder.maxWidth = size;
                                }
                            }
                            final Bitmap bitmap = BitmapDecoder.decode(in, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                            if (bitmap != null) {
                                // Caches before posting, so a load call arriving meanwhile gets
                                // the bitmap directly.
                                cache.put(request.url, bitmap);
                                // Built with the context's resources so the drawable takes its
                                // density from them, unlike cache hits.
                                final BitmapDrawable drawable = new BitmapDrawable(
                                        context.getResources(), bitmap);
                                handler.post(new Runnable() {
                                    public final void run() {
                                        if (request.callback != null) {
                                            request.callback.onBitmapLoaded(drawable);
                                        }
                                    }
                                });
                            }
                        } finally {
                            // Closes the stream even if decoding throws; an IOException here or
                            // from open drops the request with no callback.
                            in.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Private, so create is the only way to build one, always with a MemoryCache.
     */
    private ImageLoader(Cache cache, Context context) {
        this.cache = cache;
        this.requests = new ArrayList<Request>();
        this.contextRef = new WeakReference<Context>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    /**
     * Returns a drawable at once on a cache hit; otherwise returns null and delivers later through
     * the callback, so callers must handle both.
     */
    public final BitmapDrawable load(String url, ImageCallback callback) {
        if (cache.contains(url)) {
            final Bitmap image = cache.get(url);
            if (image != null) {
                return new BitmapDrawable(image);
            }
        }

        final Request request = new Request(url, callback);
        synchronized (requests) {
            requests.add(request);

            // Start the worker unless a running one will still take the request: under this lock
            // a running worker has not yet had its last look, since that look puts a NEW Thread here.
            if (thread.getState() != Thread.State.NEW) {
                // A Thread cannot be started twice, so a worker that ended without a successor
                // (it threw, say) needs a new instance.
                if (thread.getState() == Thread.State.TERMINATED)
                    thread = new Thread(this.loaderTask);
                else
                    return null;
            }
            // Reached only with an unstarted thread, either the idle one or one just replaced.
            thread.start();
        }
        return null;
    }
}
