/*
 * Work item for ImageLoader2's executor: it decodes the bitmap, sends it to the handler's thread
 * for delivery, then stores it in the loader's cache.
 */
package cn.evmerix.inman.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

class LoadTask implements Runnable {
    final ImageLoader2 loader;
    final Handler handler;
    final String path;
    final Point size;

    LoadTask(ImageLoader2 loader, String path, Point size, Handler handler) {
        super();
        this.loader = loader;
        this.path = path;
        this.size = size;
        this.handler = handler;
    }

    @Override
    public void run() {
        // A null size becomes 0x0, which makes the sample size 1.
        Bitmap bitmap = ImageLoader2.decodeSampledBitmapForTask(this.loader, this.path, this.size == null ? 0 : this.size.x, this.size == null ? 0 : this.size.y);
        Message msg = handler.obtainMessage();
        msg.obj = bitmap;
        handler.sendMessage(msg);
        // The cache write follows the send, so the callback can run before the bitmap is cached.
        ImageLoader2.putCacheForTask(this.loader, path, bitmap);
    }

}
