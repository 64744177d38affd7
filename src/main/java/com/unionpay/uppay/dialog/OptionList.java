/*
 * Stacks one OptionItemView per card in a vertical chain and tracks which one is selected. The row
 * whose subtitle equals the default icon's subtitle starts checked. After that, rows update
 * selectedIndex through setSelectedIndex when they are touched.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.FormatUtil;

import java.util.List;

public final class OptionList extends RelativeLayout {

    private int selectedIndex;

    public OptionList(Context context, List<IconInfo> iconItems) {
        super(context);

        buildItems(context, iconItems);
    }

    private void buildItems(Context context, List<IconInfo> iconItems) {
        PayContext appState = FormatUtil.getPayContext(context);

        for (int i = 0; i < iconItems.size(); i++) {
            OptionItemView optionView = new OptionItemView(context, iconItems.get(i));

            // defaultIcon must be set. If no subtitle matches, selectedIndex stays 0 with no row
            // checked. With duplicates, every match is checked and the last index wins.
            if (appState.defaultIcon.getSubtitle().equals(iconItems.get(i).getSubtitle())) {
                optionView.setChecked(true);
                setSelectedIndex(i);
            }
            // OptionItemView subtracts 10015 from this id to find its index, and the next row's
            // BELOW rule names the same id.
            optionView.setId(10015 + i);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                lp.topMargin = DisplayUtil.scaleY(5);
            } else {
                lp.addRule(RelativeLayout.BELOW, 10015 + i - 1);
            }
            addView(optionView, lp);
        }
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
