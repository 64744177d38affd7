/*
 * Handles a tap on the card detail button. It first dismisses the dialog held by the listener's
 * owner. It then either starts a bank card list task or switches the activity to the card entry
 * page. On the second path it sets showFullCardNumber, which CardDetailView.refreshText reads to
 * print the number in full rather than masked.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.task.BankCardListTask;
import com.unionpay.uppay.task.TaskResult;
import com.unionpay.uppay.ui.CardInfoView2;
import com.unionpay.uppay.ui.PayDetailView;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.PageUtil;

final class CardDetailActionListener implements View.OnClickListener {
    final PayActivity activity;
    final CardDetailListener detailListener;

    CardDetailActionListener(CardDetailListener paramCardInfoControl, PayActivity paramPayActivity) {
        this.detailListener = paramCardInfoControl;
        this.activity = paramPayActivity;
    }

    public final void onClick(View paramView) {
        PayContext context = FormatUtil.getPayContext(this.activity);
        this.detailListener.owner.dialog.dismiss();

        Context activityContext = this.detailListener.owner.getContext();

        // In card list mode, a background task loads the list, started with one freshly built
        // TaskResult, and the page switch below is skipped.
        if (context.config.cardListMode) {
            BankCardListTask task = new BankCardListTask(activityContext);
            task.execute(new TaskResult[] { new TaskResult() });
        }
        else {
            PageUtil.preparePage(activityContext);
            // Set before the card view is shown, so the next refresh prints the whole number. The
            // masking check in refreshText also tests cardListMode, which is false on this branch.
            context.config.showFullCardNumber = true;

            PayDetailView view = (PayDetailView) FormatUtil.getPayContext(activityContext).statusHolder.getView(20004);
            view.updateProgress();

            CardInfoView2 cardView = FormatUtil.getPayContext(activityContext).statusHolder.getCardInfoView(this.activity);
            // Fields are cleared before the view from the status holder becomes the whole content
            // view.
            cardView.clearFields();
            this.activity.setContentView(cardView);
        }
    }
}
