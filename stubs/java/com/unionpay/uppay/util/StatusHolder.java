package com.unionpay.uppay.util;

import android.app.Activity;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.ui.BaseKeyboardLayout;
import com.unionpay.uppay.ui.CardInfoView2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UnionPay plugin's screen cache (not in the checkout): the screens built so far,
 * by their keys (20001 password, 20002 loading, 20003 card list, 20004 order, 20007 CVN2 form,
 * 20010 phone check), the new-card form, and the screen shown before the current one, to which a
 * page such as the agreement returns.
 */
public class StatusHolder {

    private final Map<Integer, View> views = new HashMap<Integer, View>();

    private CardInfoView2 cardInfoView;

    private View shown;

    private View previous;

    public View getView(int key) {
        return views.get(key);
    }

    public void putView(int key, View view) {
        views.put(key, view);
    }

    /** The new-card form: card number, phone, SMS code and the agreement. */
    public CardInfoView2 getCardInfoView(Activity activity) {
        if (cardInfoView == null) {
            cardInfoView = new CardInfoView2(activity, true);
        }
        return cardInfoView;
    }

    public BaseKeyboardLayout getEntryView(PayActivity activity) {
        return getCardInfoView(activity);
    }

    /** The host tells which screen it shows now. */
    public void onShown(View view) {
        if (view != shown) {
            previous = shown;
            shown = view;
        }
    }

    /** The screen to go back to from the current one. */
    public View createView(PayActivity activity) {
        return previous;
    }

    public View createView(int key) {
        return views.get(key);
    }

    public void reset() {
        views.clear();
        cardInfoView = null;
        shown = null;
        previous = null;
    }
}
