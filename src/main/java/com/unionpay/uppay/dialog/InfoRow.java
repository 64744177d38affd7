/*
 * Lays out a text block from a two-entry array. Entry 1 is the grey body text and entry 0 is an
 * optional black title placed above it. When entry 0 is null only the body is added, but the array
 * must still have at least two entries.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.DisplayUtil;

public final class InfoRow extends RelativeLayout {

    public InfoRow(Context paramContext, String[] paramArrayOfString) {
        super(paramContext);

        InfoItemView localTextView = new InfoItemView(paramContext, 15,
                Color.rgb(137, 137, 137), paramArrayOfString[1]);
        // These params hold the body when there is no title; the other branch builds fresh params
        // with the same margins.
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.leftMargin = DisplayUtil.scaleX(10);
        localLayoutParams.rightMargin = DisplayUtil.scaleX(10);

        if (paramArrayOfString[0] == null) {
            addView(localTextView, localLayoutParams);
        } else {
            InfoItemView localTextView1 = new InfoItemView(paramContext, 18,
                    Color.BLACK, paramArrayOfString[0]);
            localTextView1.setId(10001);

            RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
            localLayoutParams1.leftMargin = DisplayUtil.scaleX(10);
            addView(localTextView1, localLayoutParams1);

            localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            localLayoutParams.leftMargin = DisplayUtil.scaleX(10);
            localLayoutParams.rightMargin = DisplayUtil.scaleX(10);

            // Rule 3 is RelativeLayout.BELOW, which puts the body under the title with id 10001.
            localLayoutParams.addRule(3, 10001);

            addView(localTextView, localLayoutParams);
        }
    }
}
