/*
 * Handles the card number row's inline button. It hides the soft keyboard from whichever input has
 * focus, checking card number, then phone, then the optional third field. It then starts a
 * BankListTask with an empty TaskResult parameter.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.BankListTask;
import com.unionpay.uppay.task.TaskResult;

final class CardQueryClickListener implements View.OnClickListener
{
    final CardInfoView2 form;

    CardQueryClickListener(CardInfoView2 cardInfoView2)
    {
        this.form = cardInfoView2;
    }

    @Override
    public final void onClick(View v)
    {
        Context ctx = this.form.getContext();
        // The form's context must be a PayActivity for this cast to succeed.
        InputMethodManager imManager = (InputMethodManager) ((PayActivity) ctx).getSystemService("input_method");
        if (this.form.cardNumberField.getEditText().isFocused())
        {
            imManager.hideSoftInputFromWindow(this.form.cardNumberField.getEditText().getWindowToken(), 0);
        }
        else if (this.form.phoneField.getEditText().isFocused())
        {
            imManager.hideSoftInputFromWindow(this.form.phoneField.getEditText().getWindowToken(), 0);
        }
        else if (this.form.cvvField != null && this.form.cvvField.getEditText().isFocused())
        {
            imManager.hideSoftInputFromWindow(this.form.cvvField.getEditText().getWindowToken(), 0);
        }

        // This runs whether or not any field had focus.
        TaskResult taskParam = new TaskResult();
        BankListTask bankListTask = new BankListTask(this.form.context);
        TaskResult[] taskParams = new TaskResult[] { taskParam };
        bankListTask.execute(taskParams);
    }
}
