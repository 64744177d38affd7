/*
 * Sets up process-wide services when the app starts and gives static callers access to the
 * application object and its shared preferences. onCreate initialises push messaging, stores the
 * instance, configures the image loader and registers the Taobao client. getPreferences reads the
 * stored instance, so it may only be called after onCreate has run.
 */
package cn.evmerix.inman;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.taobao.top.android.TopAndroidClient;

public class InManApplication extends Application {

    private static InManApplication instance;
    /**
     * Opened on the first getPreferences call, then reused for the rest of the process.
     */
    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        instance = this;

        initImageLoader(this);

        TopAndroidClient.registerAndroidClient(getApplicationContext(),
                "YOUR_TAOBAO_APP_KEY", "YOUR_APP_SECRET",
                "cn.evmerix.inman://authresult");
    }

    public static InManApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            // Throws NullPointerException if instance is still null, which is the case before
            // onCreate.
            preferences = instance.getSharedPreferences("inman", MODE_PRIVATE);
        }
        return preferences;
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context)
                .imageDownloader(new BaseImageDownloader(context, 20000, 90000))
                .memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 12)
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO);

        ImageLoader.getInstance().init(config.build());
    }
}
