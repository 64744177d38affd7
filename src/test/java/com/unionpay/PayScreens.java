package com.unionpay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.inman.ui.UiTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Finds, reads, taps and types on the UnionPay plugin's screens and dialogs, which build their views in code. */
public final class PayScreens {

    private PayScreens() {
    }

    /** The page the pay screen shows. */
    public static View content(Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        // Null, rather than an exception, when the content view is absent or empty.
        return root == null || root.getChildCount() == 0 ? null : root.getChildAt(0);
    }

    /** The first shown view under root that shows the text. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Groups that are not VISIBLE are not searched, and neither are any of their children.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The first view of that type, searched depth first, with root itself counting; null when
     * there is none.
     */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The ViewGroup test sits in the loop condition, so a leaf view runs the loop zero times.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text, or the nearest view around it that listens. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        // Climbs to the nearest ancestor that has a click listener; if none has one, the topmost
        // view reached is tapped.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        UiTestSupport.tap(view);
    }

    /** A finger's touch on a view that reads touches rather than clicks (the PIN field, a card in the list). */
    public static void touch(View view) {
        // Idling first lets pending layout give the view a size; a view with zero size has no
        // centre to touch.
        ShadowLooper.idleMainLooper();
        assertTrue(view + " is not shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The coordinates are the view's own centre, because the event is dispatched straight
            // to the view and not through its window.
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            // Events come from a pool, so each is returned once dispatched.
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Touches the PIN field, then taps the digits on the keypad it opens. */
    public static void enterPassword(View passwordScreen, String digits) {
        touch(first(passwordScreen, EditText.class));
        // The keypad is the latest popup window, so this lookup must come after the touch that
        // opens it.
        View pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (char digit : digits.toCharArray()) {
            click(pad, String.valueOf(digit));
        }
    }

    /** Types into the n-th text field. */
    public static void type(View root, int n, String text) {
        List<EditText> fields = new ArrayList<>();
        collect(root, fields);
        // n counts from zero in depth-first order; an n past the last field throws
        // IndexOutOfBoundsException.
        fields.get(n).setText(text);
    }

    private static void collect(View root, List<EditText> fields) {
        if (root instanceof EditText) {
            // An EditText's children, if any, are not searched.
            fields.add((EditText) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), fields);
            }
        }
    }

    /** The texts of the dialog in front, its buttons left out; null when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder all = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void texts(View root, StringBuilder into) {
        // Buttons are TextViews, so they are left out explicitly; the texts are joined with no
        // separator.
        if (root instanceof TextView && !(root instanceof android.widget.Button)) {
            into.append(((TextView) root).getText());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), into);
            }
        }
    }

    public static void clickDialog(String text) {
        // This takes the latest dialog whether or not it is still showing.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }
}
