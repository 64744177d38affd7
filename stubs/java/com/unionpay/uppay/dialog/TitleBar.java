package com.unionpay.uppay.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Strings;

/** Stand-in for the UnionPay plugin's screen title bar (not in the checkout): the title centred on a bar. */
public class TitleBar extends RelativeLayout {

    private final TextView titleView;

    public TitleBar(Context context, String title) {
        this(context, title, (byte) 0);
    }

    public TitleBar(Context context, String title, byte style) {
        super(context);
        setBackgroundColor(Strings.accentColor);
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(Strings.headerTextSize);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(48));
        addView(titleView, params);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
