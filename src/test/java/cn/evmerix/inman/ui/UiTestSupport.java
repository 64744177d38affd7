package cn.evmerix.inman.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.evmerix.inman.AppTestSupport;
import cn.evmerix.inman.ShopServerRule;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.fragment.BaseFragment;

import com.google.gson.Gson;
import com.loopj.android.http.RequestHandle;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Helpers for the tests of the app's screens.
 */
public final class UiTestSupport {

    private UiTestSupport() {
    }

    /**
     * Starts from the server's seed data and a fresh install, signed in as a seed user (password
     * 123456) the way the login screen saves the user.
     */
    public static void signIn(String phone) throws InterruptedException {
        ShopServerRule.reset();
        AppTestSupport.clearPreferences();
        Application app = RuntimeEnvironment.getApplication();
        ApiRequests.login(app, phone, "123456", new ApiCallback(app) {
            @Override
            public void onDo(JSONObject response) {
                UserManager.saveUser(new Gson().fromJson(response.toString(), UserBean.class));
            }
        });
        AppTestSupport.idleUntil(UserManager::isLoggedIn);
        assertTrue(UserManager.isLoggedIn());
    }

    /**
     * Taps the view as a finger does: fails when, once laid out, it isn't shown or has no width or
     * height, then clicks it (a row of a list through its list, as the list takes the touch).
     */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper();
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
    }

    /**
     * Drags the view by dy pixels as a finger does and lets go: down (dy > 0) at the top of a pull
     * list pulls it to refresh, up at its end pulls for more.
     */
    public static void pull(View view, float dy) {
        ShadowLooper.idleMainLooper();
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * The row a list shows for its adapter's item at the position (after its header rows), scrolled
     * into view when it is off screen, once laid out.
     */
    public static View row(ListView list, int position) {
        int index = list.getHeaderViewsCount() + position;
        ShadowLooper.idleMainLooper();
        if (index < list.getFirstVisiblePosition() || index > list.getLastVisiblePosition()) {
            list.setSelection(index);
            ShadowLooper.idleMainLooper();
        }
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /** Whether every request the main screen's tabs sent has been answered (its reply is then on the main looper). */
    public static boolean tabsAnswered(MainAcitvity main) {
        for (android.support.v4.app.Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (RequestHandle request : tab instanceof BaseFragment && ((BaseFragment) tab).requestHandles != null
                    ? ((BaseFragment) tab).requestHandles : java.util.List.<RequestHandle>of()) {
                if (!request.isFinished()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The next screen of the given class that was started, skipping the others started meanwhile
     * (such as the guide of a first start).
     */
    public static Intent started(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }
}
