/*
 * Shows the merchant's remaining amount on one line: prefix, then the formatted amount, then
 * suffix, read from the engine in the pay context. CardDetailView calls updateAmount again when it
 * refreshes.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

public final class RemainingAmountView extends LinearLayout {
    private int textColor = -13027015;
    private InfoItemView amountText;

    public RemainingAmountView(Context paramContext) {
        super(paramContext);

        this.amountText = new InfoItemView(paramContext, Strings.remainingAmountTextSize,
                this.textColor, "");
        LinearLayout.LayoutParams amtLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        this.amountText.setLayoutParams(amtLp);
        addView(this.amountText);

        // Called here so the line is filled as soon as the view is built. Callers still need
        // updateAmount after the engine's amount changes.
        updateAmount();
    }

    public final void updateAmount() {
        PayContext context = FormatUtil.getPayContext(getContext());
        String amt = FormatUtil.formatAmount(context.engine.getMerchantRemainingAmount());
        this.amountText.setText(Strings.remainingAmountPrefix + amt + Strings.remainingAmountSuffix);
    }
}
