/*
 * Starts payment when the detail page's confirm button is clicked. If the session config requires
 * a password it executes ShowPasswordTask, otherwise CardTypeCheckTask, each with one new empty
 * TaskResult.
 */
package com.unionpay.uppay.ui;

import android.view.View;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.task.CardTypeCheckTask;
import com.unionpay.uppay.task.ShowPasswordTask;
import com.unionpay.uppay.task.TaskResult;

final class PayButtonListener
  implements View.OnClickListener
{  
	final PayDetailView pageView;

  PayButtonListener(PayDetailView dv)
  {
      pageView = dv;
  }

  public final void onClick(View view)
  {
      PayActivity payactivity = (PayActivity)pageView.getContext();
      // needPassword is read on every click, so the task follows the config as it is at click
      // time.
      if (pageView.session.config.needPassword) {
    	  (new ShowPasswordTask(payactivity)).execute(new TaskResult[] {
              new TaskResult()
          });
      } else {
          (new CardTypeCheckTask(payactivity)).execute(new TaskResult[] {
              new TaskResult()
          });
      }
  }
}
