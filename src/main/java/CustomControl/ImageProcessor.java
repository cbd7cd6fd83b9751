/*
 * Loads images into ImageViews off the main thread at an exact pixel size, and keeps the results
 * in a static in-memory LRU cache. loadImage builds a key from the file path or resource id plus
 * "WxH". When a cached bitmap of that size exists, it posts it to the view through the main-thread
 * handler. Otherwise it starts an ImageLoadTask and places an AsyncDrawable on the view that
 * refers to the task weakly. The task decodes through BitmapUtil, sets the bitmap on the view and
 * caches file-based results. init sets up the cache, handler and screen size, and loadImage calls
 * it on first use; cache access takes a ReentrantLock in addition to class synchronization.
 */
package CustomControl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 指定したサイズと同じサイズのBitmapを返す
 */



public class ImageProcessor {


    /**
     * Passing this to init derives the cache size from heap and screen size instead of using the
     * value as kilobytes.
     */
    public static final int DEFAULT_CACHE_SIZE = -1;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * デフォルトのキャッシュ容量は、最大メモリーの2%
     */
    private static final float MEMORY_RATE = 0.02f;

    private static LruCache<String, Bitmap> memoryCache = null;

    private static Handler mainHandler = null;

    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * The result is in kilobytes, the unit the cache's sizeOf uses. It takes the larger of 2% of
     * the maximum heap and three full-screen 4-byte-per-pixel frames, but never lets the frame
     * figure exceed the heap. Example: 262144 KB heap gives 5242; a 1080x1920 screen gives
     * 8100*3=24300, which is below the heap, so 24300 is returned. Before init has stored the
     * screen size, only the 2% figure is used.
     */
    public static synchronized int computeCacheSize() {
        int maxMemKB = (int)(Runtime.getRuntime().maxMemory() / 1024L);
        int size = (int)(maxMemKB * MEMORY_RATE);
        int screenSize=0;
        if (screenWidth > 0 && screenHeight > 0) {
            screenSize = (screenWidth * screenHeight * 4) / 1024 * 3;
        }
        if (size >= screenSize) {
            return size;
        }
        if (screenSize < maxMemKB) {
            size = screenSize;
        }

        return size;
    }

    /**
     * Stored in ImageRequest.mode. A request left at mode 0 is decoded as neither kind and yields
     * no bitmap.
     */
    private static final int MODE_FILE=1;
    private static final int MODE_RESID=2;

    /**
     * Fields are package-private and are read directly by loadImage and ImageLoadTask. Width and
     * height are the exact pixel size the decoded bitmap will have.
     */
    public static class ImageRequest{
        String filePath;
        int resId;
        int width;
        int height;
        int mode=0;
        public ImageRequest(String filePath,int width,int height){
            this.filePath=filePath;
            this.width=width;
            this.height=height;
            this.mode=MODE_FILE;
        }
        public ImageRequest(int resId,int width,int height){
            this.resId=resId;
            this.width=width;
            this.height=height;
            this.mode=MODE_RESID;
        }

        @Override
        public String toString(){
            return "filePath("+filePath+") size("+width+","+height+") resId("+resId+") mode("+mode+") hashCode("+super.toString()+")";
        }
    }

    /**
     * Marker type. A TaskReference built from it gets state 1, which needsLoad treats as a load
     * already under way for the view.
     */
    private static class TaskPlaceholder {

    }

    /**
     * Set on the view while a load runs so needsLoad and stopAsyncDrawable can find the task. The
     * TaskReference holds the task only weakly, so callers must handle a null task.
     */
    private static class AsyncDrawable extends BitmapDrawable {
        private TaskReference taskReference;
        /**
         * A task of any other type, or null, leaves taskReference null, so the view is treated as
         * having no running load.
         */
        AsyncDrawable(Resources res,Bitmap bitmap,Object task){
            super(res,bitmap);

            if(task!=null){
                TaskReference taskReference=null;
                if(task instanceof TaskPlaceholder){
                    taskReference=new TaskReference(res,bitmap,(TaskPlaceholder)task);
                }else  if(task instanceof ImageLoadTask){
                    taskReference=new TaskReference(res,bitmap,(ImageLoadTask)task);
                }
                if(taskReference!=null){
                    this.taskReference=taskReference;
                }
            }

        }

        TaskReference getTaskReference(){
           return taskReference;
        }
    }

    /**
     * State 1 means a placeholder and 2 means an ImageLoadTask; the constructors set nothing else.
     * The task is held weakly, so getLoaderTask may return null after the task is collected.
     */
    public static class TaskReference{
        private int state=0;
        private WeakReference<ImageLoadTask> loaderTask=null;
        private WeakReference<TaskPlaceholder> pendingTask=null;
        TaskReference(Resources res,Bitmap bitmap,TaskPlaceholder pendingTask){
            this.pendingTask=new WeakReference<TaskPlaceholder>(pendingTask);
            this.state=1;
        }
        TaskReference(Resources res,Bitmap bitmap,ImageLoadTask loaderTask){
            this.loaderTask=new WeakReference<ImageLoadTask>(loaderTask);
            this.state=2;
        }

        private ImageLoadTask getLoaderTask(){
            if(this.loaderTask!=null){
                return this.loaderTask.get();
            }
            return null;
        }
        public int getState(){
            return state;
        }
    }

    /**
     * Holds the view and bar weakly so a pending decode does not keep them alive. Either of them
     * may be null by the time a callback runs. The request is held strongly, as callers may pass
     * one that nothing else keeps.
     */
    private static class ImageLoadTask extends AsyncTask {
        private final WeakReference<Resources> resourcesRef;
        private final ImageRequest request;
        private final WeakReference<ImageView> viewRef;
        private final WeakReference<ProgressBar> barRef;


        ImageLoadTask(Resources res,ImageRequest request,final ImageView view,ProgressBar bar){
            this.resourcesRef=new WeakReference<>(res);
            this.request=request;
            this.viewRef=new WeakReference<ImageView>(view);
            this.barRef=new WeakReference<ProgressBar>(bar);
            // The bar is hidden at construction; onPreExecute shows it again unless the task was
            // cancelled. post runs the change on the bar's UI thread.
            if(bar!=null){
                bar.post(()->bar.setVisibility(View.GONE));
            }
        }
        private void clearRefs(){
            if (resourcesRef.enqueue()) {
                if (resourcesRef.isEnqueued()) {
                    resourcesRef.clear();
                }
            }
            if (viewRef.enqueue()) {
                if (viewRef.isEnqueued()) {
                    viewRef.clear();
                }
            }
            if (barRef.enqueue()) {
                if (barRef.isEnqueued()) {
                    barRef.clear();
                }
            }


        }

        /**
         * Runs on the worker thread. Returns null when the path is empty, resId is 0, the
         * Resources are gone or decoding failed.
         */
        protected Bitmap decodeImage(Void... voids) {
            Bitmap bitmap=null;
            if(request!=null){
                if(request.width!=0&&request.height!=0){
                }
                // File mode decodes straight from the path. Resource mode needs the weakly held
                // Resources, and gives null if they have been collected.
                if(request.mode==MODE_FILE)
                {
                    if((request.filePath!=null&&!request.filePath.isEmpty())){
                        bitmap=BitmapUtil.decodeFile(request.filePath,request.width,request.height);
                    }
                }else if(request.mode==MODE_RESID){
                    if(request.resId!=0){
                        Resources res=resourcesRef.get();
                        if(res!=null){
                            bitmap=BitmapUtil.decodeResource(res,request.resId,request.width,request.height);

                        }
                    }
                }
            }
            return bitmap;
        }
        String getFilePath(){
            if(request!=null){
                return request.filePath;
            }
            return null;
        }
        protected void onBitmapLoaded(Bitmap bitmap) {
            ProgressBar bar=barRef.get();
            ImageView view=viewRef.get();

            if(bar!=null){
                bar.postDelayed(()->bar.setVisibility(View.GONE), 40);
            }

            if(isCancelled()) {
                if ((bitmap != null) && (!bitmap.isRecycled())) {
                    bitmap.recycle();
                }
            }

            // The AsyncDrawable that loadImage places on the view has a null bitmap, so the check
            // treats the view as empty and replaces it; a view already showing another bitmap
            // keeps it. The cast assumes any current drawable is a BitmapDrawable.
            if (bitmap != null) {
                if (view != null) {
                    view.post(()->{
                        if(view.getDrawable()==null||((BitmapDrawable)view.getDrawable()).getBitmap()==null) {
                            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            view.setImageBitmap(bitmap);
                        }

                        if (request != null) {
                            // Only file-path requests are cached, keyed by path plus the bitmap's
                            // own WxH. Because cropAndScale returns exactly the requested size,
                            // that key matches the one loadImage looks up. Resource requests are
                            // decoded again on each load. The bitmap is cached whether or not it
                            // was shown.
                            if ((request.filePath != null&&!request.filePath.isEmpty())&&memoryCache!=null) {
                                putCache(request.filePath, bitmap, memoryCache);
                            }
                        }
                    });
                }
            }
            clearRefs();
        }

        /**
         * Both loadImage paths pass Void arrays, new Void[]{null} or new Void[0], so the cast to
         * Void[] holds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return decodeImage((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onBitmapLoaded((Bitmap)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressBar bar=barRef.get();
            if(!isCancelled()) {
                if(!(bar==null)) {
                    bar.post(()->bar.setVisibility(View.VISIBLE));
                }
            }
        }
    }


    /**
     * Entry size is getByteCount()/1024, so maxSize is in kilobytes; a 500x500 ARGB_8888 bitmap
     * counts 1000000/1024=976. The raw LruCache's final overrides cast keys and values to String
     * and Bitmap and forward to the typed methods.
     */
    private static LruCache<String, Bitmap> createCache(int maxSize) {
        return new LruCache(maxSize) {

            protected int sizeOfBitmap(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }

            protected void onEntryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

            @Override
            protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
                onEntryRemoved(evicted, (String)key, (Bitmap)oldValue, (Bitmap)newValue);
            }

            @Override
            protected final int sizeOf(Object key, Object value) {
                return sizeOfBitmap((String)key, (Bitmap)value);
            }
        };
    }

    /**
     * An explicit cacheSize is used as given, in kilobytes; only -1 reads the display size. The
     * cache and the handler are created once, so later calls with another size leave the existing
     * cache as it is.
     */
    public static synchronized void init(Context context,int cacheSize) {
        if (cacheSize == DEFAULT_CACHE_SIZE) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics != null) {
                screenWidth = metrics.widthPixels;
                screenHeight = metrics.heightPixels;
            }
            cacheSize = computeCacheSize();
        }

        if (memoryCache == null) {
            memoryCache = createCache(cacheSize);
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void loadImage(final Context context, ImageRequest request,final ImageView view,ProgressBar bar) {
        loadImage(context,request,view,bar,null);
    }

    /**
     * AsyncTask execution must be started from the main thread, so this method must be called
     * there. A cache hit posts the bitmap, hides the bar and returns, and the finally block still
     * unlocks. Exceptions during the lookup are swallowed and fall through to a normal load.
     */
    public static synchronized void loadImage(final Context context, ImageRequest request,final ImageView view,ProgressBar bar,ThreadPoolExecutor executor) {
        String key;
        if (request.mode!=MODE_RESID) {
            key = request.filePath;
        } else {
            key = java.lang.Integer.toString(request.resId);
        }
        if ((key != null)&&(!key.isEmpty())) {
            if (memoryCache == null){
                init(context,DEFAULT_CACHE_SIZE);
            }

            lock.lock();
            try {
                // Example: path "photo.jpg" at 500x500 gives "photo.jpg500x500", the same form
                // putCache builds from the bitmap's size.
                String px=String.valueOf(request.width)+'x'+String.valueOf(request.height);
                String sizedKey=key+px;

                final Bitmap cached = memoryCache.get(sizedKey);
                if ((cached != null)&&(!cached.isRecycled())&&(request.width==cached.getWidth())&&(request.height==cached.getHeight()))
                {
                    if(mainHandler!=null&&mainHandler.getLooper()==Looper.getMainLooper()) {

                        mainHandler.postDelayed(()->{
                            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            view.setImageBitmap(cached);
                            view.refreshDrawableState();

                            if(bar!=null) {
                                bar.setVisibility(View.GONE);
                            }
                        }, 0);
                        return;
                    }
                }
            }catch (Exception e) {

            }finally {
                lock.unlock();
            }
        }

        // Reached on a cache miss or an empty key. Without an executor the task uses AsyncTask's
        // default executor. A rejected task never runs, but the AsyncDrawable is still posted to
        // the view.
        if (needsLoad(key, view)) {
            ImageLoadTask task = new ImageLoadTask(context.getResources(), request, view, bar);
            AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), null, task);

            if(executor!=null){
                try {
                    task.executeOnExecutor(executor, new Void[] {null});
                }catch (RejectedExecutionException e){

                }
            }else {
                task.execute(new Void[0]);
            }

            if(mainHandler!=null&&mainHandler.getLooper()==Looper.getMainLooper()) {
                mainHandler.post(()-> {
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageDrawable(asyncDrawable);
                });
            }
        }
    }

    /**
     * Does nothing until init has created the handler.
     */
    public static synchronized void clearImage(ImageView view) {
        if(mainHandler!=null&&mainHandler.getLooper()==Looper.getMainLooper()){
            mainHandler.post(()->{
                view.setImageBitmap(null);
                view.setImageDrawable(null);
            });
        }
    }
    /**
     * Returns false when the view's task is loading the same path, or when the reference is a
     * placeholder. A task loading a different path is cancelled and true is returned. Example: the
     * view is loading "a.jpg" and "b.jpg" is requested, so the old task is cancelled. The key is
     * compared without its size suffix, and a resource task has a null path, so it is never
     * cancelled here.
     */
    private static synchronized boolean needsLoad(String key, ImageView imageview) {
        TaskReference taskReference = getTaskReference(imageview);
        if(taskReference != null) {
            if(taskReference.getState()==2) {
                ImageLoadTask loaderTask = taskReference.getLoaderTask();
                if(loaderTask != null) {
                    String filePath = loaderTask.getFilePath();
                    if(filePath != null) {
                        if(filePath.equals(key)) {
                            return false;
                        } else {
                            loaderTask.cancel(true);
                        }
                    }
                }
            }else if(taskReference.getState()==1){
                return false;
            }
        }
        return true;
    }

    /**
     * The cache exists only after init or a first loadImage, so this must run after one of them.
     */
    public static synchronized void clearCache() {
        lock.lock();
        try {
            memoryCache.evictAll();
        } finally {
            lock.unlock();
        }
    }

    public static void recycleView(ImageView view) {
    }

    /**
     * The key gets the bitmap's WxH appended. An existing entry under that key is kept and the new
     * bitmap is not stored. The cache parameter hides the static field of the same name.
     */
    private static synchronized void putCache(String key, Bitmap bitmap, LruCache<String, Bitmap> memoryCache) {
        String px=String.valueOf(bitmap.getWidth())+'x'+String.valueOf(bitmap.getHeight());
        key+=px;
        lock.lock();

        try {
            if(memoryCache.get(key) == null){
                memoryCache.put(key, bitmap);
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * Clears the view's image on the main thread; a running task is not cancelled.
     */
    public static void releaseImage(ImageView img) {
        postClearImage(img);
    }

    /**
     * A drawable counts as an AsyncDrawable by type or by having the same simple class name.
     */
    private static synchronized TaskReference getTaskReference(ImageView view) {
        Drawable drawable=view.getDrawable();
        if(drawable != null && (drawable instanceof AsyncDrawable||AsyncDrawable.class.getSimpleName().equals(drawable.getClass().getSimpleName()))) {
            return ((AsyncDrawable) drawable).getTaskReference();
        }

        return null;
    }


    private static void postClearImage(ImageView imageView) {
        if ((imageView!=null)&&(mainHandler!=null)){
            mainHandler.post(() -> {
                imageView.setImageDrawable(null);
                imageView.setImageBitmap(null);
            });
        }
    }

    private static LruCache<String, Bitmap> getDefaultCacheObject() {
        return createCache(computeCacheSize());
    }

    /**
     * Cancels with interruption only a live ImageLoadTask (state 2); placeholders are left alone.
     */
    private static void stopAsyncDrawable(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable != null) {
                if ((drawable instanceof AsyncDrawable)||(AsyncDrawable.class.getSimpleName().equals(drawable.getClass().getSimpleName()))) {
                    TaskReference ref = getTaskReference(view);
                    if (ref != null) {
                        if(ref.getState()==2) {
                            ImageLoadTask task = ref.getLoaderTask();
                            if (task != null) {
                                task.cancel(true);
                            }
                        }else {
                            ref.getState();
                        }
                    }
                }
            }
        }
    }
}
