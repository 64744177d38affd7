package cn.evmerix.inman;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Helpers for the tests that start screens against the shop server stand-in.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Idles the main looper until loopj's callbacks have arrived and the condition holds (at most
     * thirty seconds: the first test in a JVM also pays for Robolectric loading the framework).
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The app keeps one preferences object for the process; a test starts from an empty one, as a
     * freshly installed app does.
     */
    public static void clearPreferences() {
        InManApplication.getPreferences().edit().clear().commit();
    }
}
