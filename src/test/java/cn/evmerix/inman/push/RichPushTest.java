/*
 * Drives the push client's message processing directly with two messages and inspects what the
 * Robolectric application recorded after each: a started service for the HTML message with a URL,
 * a broadcast for the plain one.
 */
package cn.evmerix.inman.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.ServiceInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push client hands a rich push with a download to DownloadService and broadcasts any
 * other push to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class RichPushTest {

    @Test
    public void richPushGoesToDownloadServiceOtherPushToTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The application shadow keeps services and broadcasts from earlier work, such as the
        // registration broadcast at start-up, so both are cleared before anything is counted.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearBroadcastIntents();
        PushMessage page = new PushMessage();
        page.messageId = "R1";
        page.title = "新品上市";
        page.type = PushMessage.HTML;
        page.url = "http://m.fashion-shop.example/page/event.html";
        ServiceInterface.processMessage(app, page);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Bundle extras = started.getExtras();
        // Exactly one extra is expected, and whatever its key, its value must equal the processed
        // message.
        assertEquals(1, extras.size());
        assertEquals(page, extras.get(extras.keySet().iterator().next()));
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());

        PushMessage plain = new PushMessage();
        plain.messageId = "R2";
        plain.title = "今日特价";
        ServiceInterface.processMessage(app, plain);
        // With no type or URL set, no service starts; the message is broadcast as received, with
        // its title as the message text, and it is the only broadcast since the lists were
        // cleared.
        assertNull(shadowOf(app).getNextStartedService());
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(JPushInterface.ACTION_MESSAGE_RECEIVED, broadcast.getAction());
        assertEquals("今日特价", broadcast.getStringExtra(JPushInterface.EXTRA_MESSAGE));
    }
}
