/*
 * Main-thread-side half of ImageLoader2's loading. It receives a LoadTask's bitmap on the Looper
 * it was created on and passes it to the callback with the requested path. The bitmap can be null.
 */
package cn.evmerix.inman.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final ImageLoader2 loader;
    final ImageLoader2.ImageCallback callback;
    final String key;

    ResultHandler(ImageLoader2 loader, ImageLoader2.ImageCallback callback, String key) {
        super();
        this.loader = loader;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        callback.onImageLoaded((Bitmap) msg.obj, key);
    }
}
