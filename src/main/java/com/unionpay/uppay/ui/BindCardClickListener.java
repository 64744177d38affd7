/*
 * Handles the confirm button of BindCardView. It records whether the user chose to bind the card.
 * When binding is both chosen and enabled, it stamps the default card with the account's unique
 * id, copies card fields into the session if payType is 3, and saves the card to private shared
 * preferences. The activity is closed in every case.
 */
package com.unionpay.uppay.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.unionpay.uppay.model.IconInfo;

final class BindCardClickListener
  implements View.OnClickListener
{
  /**
   * The view whose checkbox, session and context are read on each click.
   */
  final BindCardView owner;
  
  BindCardClickListener(BindCardView paramBindCardView)
  {
    this.owner = paramBindCardView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // A missing checkbox, which happens when binding is not offered, counts as unchecked, so
    // bindCard becomes false.
    if ((this.owner.checkBox != null) && (this.owner.checkBox.isChecked())) {
      this.owner.session.config.bindCard = true;
    } else {
      this.owner.session.config.bindCard = false;
    }
    if ((this.owner.session.config.bindCard) && (this.owner.session.config.bindEnabled))
    {
      this.owner.session.defaultIcon.setDetail(this.owner.session.engine.getAccountUniqueID());
      if (this.owner.session.config.payType == 3)
      {
        this.owner.session.errorMessage = this.owner.session.defaultIcon.getDetail();
        this.owner.session.lastUrl = this.owner.session.defaultIcon.getTitle();
        this.owner.session.lastPage = this.owner.session.defaultIcon.getHint();
        // Keeps the last four characters of the subtitle. For example, a 16-character subtitle
        // gives i = 12, and substring(12) returns its final four. A subtitle shorter than four
        // characters makes i negative, and substring throws.
        int i = this.owner.session.defaultIcon.getSubtitle().length() - 4;
        this.owner.session.extraText = this.owner.session.defaultIcon.getSubtitle().substring(i);
      }
      Context localContext = this.owner.context;
      IconInfo localIconInfo = this.owner.session.defaultIcon;
      // All six entries go into one editor and are written together by commit(), which writes
      // synchronously.
      SharedPreferences.Editor localEditor = localContext.getSharedPreferences("union_pay_cache_data.pref", Context.MODE_PRIVATE).edit();
      localEditor.putBoolean("hasBindingCard", true);
      localEditor.putInt("cardInfo_index", localIconInfo.getCode());
      localEditor.putString("cardInfo_name", localIconInfo.getTitle());
      localEditor.putString("cardInfo_type", localIconInfo.getHint());
      localEditor.putString("cardInfo_logoPath", localIconInfo.getIconName());
      localEditor.putString("cardInfo_uniqueID", localIconInfo.getDetail());
      localEditor.commit();
    }
    this.owner.closeActivity();
  }
}
