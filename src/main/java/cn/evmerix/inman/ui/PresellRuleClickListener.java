/*
 * Shows the presale rule dialog on click, reading rule_html from the activity's current presell at
 * click time rather than at creation.
 */
package cn.evmerix.inman.ui;

import android.view.View;

class PresellRuleClickListener implements View.OnClickListener {
    final presellActivity.PresellResponseHandler owner;

    PresellRuleClickListener(presellActivity.PresellResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.showRule(owner.activity.presell.rule_html);
    }
}
