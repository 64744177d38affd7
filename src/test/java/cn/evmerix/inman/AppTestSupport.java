package cn.evmerix.inman;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import cn.evmerix.inman.api.ApiCallback;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for the tests that start screens against the shop server stand-in.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Waits for the condition written on the caller's line (see {@link #idleUntil(String, BooleanSupplier)}). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Frame 1 is the method that called this overload; frame 0 is this method itself.
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        idleUntil("the condition at " + caller.getFileName() + ":" + caller.getLineNumber(), done);
    }

    /**
     * Idles the main looper until loopj's callbacks have arrived and the condition holds, or fails
     * naming what it waited for. The bound (two minutes) leaves room for a loaded machine, where
     * the first test in a JVM also pays for Robolectric loading the framework.
     */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        // nanoTime is used because it is not moved by changes to the wall clock.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(120);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("waited 120 s for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            // The sleep gives loopj's worker threads time to post their results before the looper
            // runs them.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more idle runs tasks that were posted by the callback that met the condition.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends one request of ApiRequests as the app does and returns the server's answer once it
     * arrived; the test reads the server's state this way.
     */
    public static JSONObject ask(String what, Function<ApiCallback, ?> request) throws InterruptedException {
        // An array holder, because the anonymous callback can only write through an effectively
        // final variable.
        final JSONObject[] reply = new JSONObject[1];
        request.apply(new ApiCallback(RuntimeEnvironment.getApplication()) {
            @Override
            public void onDo(JSONObject response) {
                reply[0] = response;
            }
        });
        // If the request fails and onDo never runs, this waits out the full bound and then names
        // the request.
        idleUntil("the server's answer to " + what, () -> reply[0] != null);
        return reply[0];
    }

    /**
     * The app keeps one preferences object for the process; a test starts from an empty one, as a
     * freshly installed app does.
     */
    public static void clearPreferences() {
        // commit() is synchronous, so the preferences are empty before the test goes on.
        InManApplication.getPreferences().edit().clear().commit();
    }
}
