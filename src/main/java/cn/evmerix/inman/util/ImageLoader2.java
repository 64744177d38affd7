/*
 * Singleton image loader that pairs a bitmap LruCache keyed by file path with a one-thread
 * executor. load returns a cached bitmap straight away. On a miss it returns null and queues a
 * LoadTask, which decodes a downsampled bitmap, sends it through a ResultHandler to the caller's
 * callback, and then caches it via the static bridge methods. The cache budget is an eighth of the
 * maximum heap, in kilobytes, matching BitmapLruCache's per-entry kilobyte sizes. The callback
 * runs only on the miss path.
 */
package cn.evmerix.inman.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.v4.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图像加载器外观类
 *
 * @Description: 要求单实例获取
 */
public class ImageLoader2 {
    /**
     * 图像加载回调接口
     */
    public interface ImageCallback {
        void onImageLoaded(Bitmap bitmap, String path);
    }

    private LruCache<String, Bitmap> cache;

    private ExecutorService executor;

    private static ImageLoader2 sInstance = new ImageLoader2();

    private ImageLoader2() {
        // One worker thread, so decodes run one at a time in submission order.
        executor = Executors.newFixedThreadPool(1);
        // maxMemory() is in bytes, so dividing by 1024 gives KB. For example, a 64 MB heap gives
        // 65536 KB / 8 = 8192 KB of cache.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        cache = new BitmapLruCache(this, cacheSize);
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static ImageLoader2 getInstance() {
        return sInstance;
    }

    /**
     * 加载图片
     *
     * @param path     图片文件路径
     * @param callback 回调函数
     * @return 缓存的位图, 没有缓存时为NULL, 加载完成后由回调函数传递
     */
    public Bitmap load(String path, ImageCallback callback) {
        return load(path, null, callback);
    }

    /**
     * 加载图片
     *
     * @param path     图片文件路径
     * @param size     指定View大小
     * @param callback 回调函数，没有缓存时，加载完成后会被调用
     * @return 缓存的位图, 没有缓存时为NULL, 加载完成后由回调函数传递
     */
    public Bitmap load(String path, Point size, ImageCallback callback) {
        Bitmap bitmap = getCache(path);
        // A Handler built with no arguments binds to the calling thread's Looper, so load must be
        // called from a thread that has one, such as the main thread. The handler is built even on
        // a cache hit, where it goes unused.
        ResultHandler handler = new ResultHandler(this, callback, path);
        // Two misses for the same path before either finishes each queue their own decode.
        if (bitmap == null) {
            // 没有缓存，就调运线程池进行加载
            executor.execute(new LoadTask(this, path, size, handler));
        }
        return bitmap;
    }

    /**
     * 设置缓存
     *
     * @param key
     */
    private void putCache(String key, Bitmap bitmap) {
        // Keeps the first bitmap cached when an earlier task for the same path already stored one.
        // A null from a failed decode is never cached, so the next load retries.
        if (getCache(key) == null) {
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
        }
    }

    /**
     * 获取缓存，没有缓存，返回NULL
     *
     * @param key
     * @return
     */
    private Bitmap getCache(String key) {
        return cache.get(key);
    }

    /**
     * 压缩图片文件，返回位图
     *
     * @param path          文件路径
     * @param reqVisibleWidth  宽度
     * @param reqVisibleHeight 高度
     * @return 位图
     */
    private Bitmap decodeSampledBitmap(String path, int reqVisibleWidth, int reqVisibleHeight) {
        System.out.println(path + "-" + reqVisibleWidth + "-" + reqVisibleHeight);
        // 计算位图大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads outWidth and outHeight, without allocating pixels. The same
        // options are then reused with inJustDecodeBounds turned off for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqVisibleWidth, reqVisibleHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 计算位图压缩比例
     *
     * @param options      选项
     * @param reqWidth  宽度
     * @param reqHeight 高度
     * @return 可视宽度进行缩小的比例
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;

        // Zero means LoadTask had no size, so the image is decoded at full resolution.
        if (reqWidth == 0 || reqHeight == 0) {
            return sample;
        }

        // 位图原宽、高
        int width = options.outWidth;
        int height = options.outHeight;

        // sample为1，就表示没有压缩
        // sample为2，就表示长、宽都是原来的1/2,那么总像素值是原来的1/4
        // sample为3，就表示长、宽都是原来的1/3,那么总像素值是原来的1/9

        if (width > reqWidth || height > reqHeight) {
            final int widthRatio = Math.round((float) width / reqWidth);
            final int htightRatio = Math.round((float) height / reqHeight);
            // The smaller ratio keeps both sides at or above the request. For example, 2000x1000
            // at 500x500 gives ratios 4 and 2, so sample 2 and 1000x500. BitmapFactory rounds
            // non-power-of-two samples down.
            sample = widthRatio < htightRatio ? widthRatio : htightRatio;
        }

        return sample;
    }

    /**
     * Package-level bridges that let LoadTask reach the private decode and cache methods.
     */
    static Bitmap decodeSampledBitmapForTask(
            ImageLoader2 loader, java.lang.String path, int width, int height) {
        return loader.decodeSampledBitmap(path, width, height);
    }

    static void putCacheForTask(ImageLoader2 loader, java.lang.String path, android.graphics.Bitmap bitmap) {
        loader.putCache(path, bitmap);
    }
}
