package cn.evmerix.inman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.top.android.TopAndroidClient;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application from the manifest starts push, the image loader and the Taobao client.
 */
@RunWith(RobolectricTestRunner.class)
public class InManApplicationTest {

    @Test
    public void onCreateStartsAppWideServices() {
        InManApplication app = (InManApplication) RuntimeEnvironment.getApplication();
        // Robolectric has already built the manifest's application and run its onCreate.
        assertEquals(app, InManApplication.getInstance());

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Order matters: the push registration must be the first broadcast the app sends.
        assertEquals(JPushInterface.ACTION_REGISTRATION_ID, broadcasts.get(0).getAction());
        assertTrue(ImageLoader.getInstance().isInited());
        // the key the Taobao sign-in screen looks its client up by
        assertNotNull(TopAndroidClient.getAndroidClientByAppKey("YOUR_TAOBAO_APP_KEY"));
    }
}
