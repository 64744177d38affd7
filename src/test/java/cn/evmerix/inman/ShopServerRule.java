package cn.evmerix.inman;

import java.lang.reflect.Method;

import org.junit.rules.ExternalResource;

/**
 * Starts the shop server stand-in (stubs/java/shopserver) once per test JVM, before the app runs:
 * {@code @ClassRule public static ShopServerRule server = new ShopServerRule();} or
 * {@link #ensureStarted()}. The server is loaded by the system class loader, outside Robolectric's
 * sandbox, so every test class shares the one instance (and its real clock); {@link #reset},
 * {@link #markPaid} and {@link #markShipped} reach that instance.
 */
public class ShopServerRule extends ExternalResource {

    @Override
    protected void before() {
        ensureStarted();
    }

    public static void ensureStarted() {
        call("start");
    }

    /** Forgets every change made through the server and starts again from its seed data. */
    public static void reset() {
        call("reset");
    }

    /** The payment provider confirms the order's next payment (the full amount, a deposit or a balance). */
    public static void markPaid(String orderSn) {
        call("markPaid", orderSn);
    }

    /** The warehouse ships a paid order. */
    public static void markShipped(String orderSn) {
        call("markShipped", orderSn);
    }

    private static void call(String name, String... args) {
        try {
            // Loaded by the system class loader, so every test class sees one copy of the class
            // and its static state rather than a copy per sandbox. true runs its static
            // initializer.
            Class<?> server = Class.forName("shopserver.ShopServer", true, ClassLoader.getSystemClassLoader());
            Class<?>[] types = new Class<?>[args.length];
            // Every server method takes only Strings, so the argument count alone picks the
            // overload.
            java.util.Arrays.fill(types, String.class);
            Method m = server.getMethod(name, types);
            // The methods are static, hence the null target. The cast passes the args as the
            // varargs array itself, not as one element.
            m.invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            // A failure inside the server arrives as InvocationTargetException, which is also
            // caught here.
            throw new IllegalStateException("shop server stand-in: " + name, e);
        }
    }
}
