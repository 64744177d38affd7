package com.unionpay.uppay.dialog;

import android.content.Context;
import android.widget.TextView;

import com.unionpay.uppay.util.Strings;

/** Stand-in for the UnionPay plugin's text cell (not in the checkout): a TextView in the plugin's item style. */
public class InfoItemView extends TextView {

    public InfoItemView(Context context) {
        super(context);
    }

    public InfoItemView(Context context, String text) {
        super(context);
        setText(text);
    }

    public InfoItemView(Context context, int textSize, int color, String text) {
        this(context, text);
        setTextSize(textSize);
        setTextColor(color);
    }

    /** The plugin's plain item look: item size and colour. */
    public void applyStyle() {
        setTextSize(Strings.itemTextSize);
        setTextColor(Strings.itemTextColor);
    }

    public void updateText(String text) {
        setText(text);
    }
}
