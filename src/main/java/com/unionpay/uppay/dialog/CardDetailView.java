/*
 * Builds the selected-card summary row. A left block holds the card name, card type label, card
 * number and, optionally, the merchant's remaining amount; a right block holds a detail button.
 * The constructor only lays out empty text views, so refreshText must be called afterwards to fill
 * them from the pay context's default icon and config flags. Clicks on the detail button go to a
 * CardDetailListener created with this view, and setButtonVisible hides the button without freeing
 * its space.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Logger;
import com.unionpay.uppay.util.Strings;

public final class CardDetailView extends RelativeLayout {
    private Button detailButton = null;
    private InfoItemView cardNumberText = null;
    private InfoItemView cardTypeText = null;
    private InfoItemView cardNameText = null;
    private RemainingAmountView remainingAmountView = null;

    MessageDialog dialog = null;
    /**
     * Built in the field initializer, which runs before the constructor body, so it already exists
     * when the button is wired at the end of the constructor.
     */
    private OnClickListener clickListener = new CardDetailListener(this);

    public CardDetailView(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Log.e("uppay", "CardDetailInfoControl.createCardDetailView() +++");

        PayContext localAppState = FormatUtil.getPayContext(getContext());
        LayoutParams localLayoutParams1;

        RelativeLayout leftLayout = new RelativeLayout(context);
        LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value that verb rules such as ALIGN_PARENT_LEFT and
        // CENTER_VERTICAL expect.
        localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

        localLayoutParams2.addRule(CENTER_VERTICAL, -1);
        localLayoutParams2.leftMargin = Dimens.cornerRadius;
        this.addView(leftLayout, localLayoutParams2);

        this.cardNameText = new InfoItemView(context,
                Strings.detailTextSize, Strings.detailTextColor, "");
        // The ids 10008 and 10002 are the anchors that the sibling rules refer to. Changing one
        // means changing every RIGHT_OF, BELOW and ALIGN_LEFT that names it.
        this.cardNameText.setId(10008);

        localLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftLayout.addView(this.cardNameText, localLayoutParams1);

        this.cardTypeText = new InfoItemView(context,
                Strings.detailTextSize, Strings.detailTextColor, "");

        localLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        localLayoutParams1.addRule(RIGHT_OF, 10008);
        // The type label sits to the right of the name on the same line. It gets no id because
        // nothing is placed relative to it.
        leftLayout.addView(this.cardTypeText, localLayoutParams1);

        this.cardNumberText = new InfoItemView(context,
                Strings.detailTextSize, Strings.detailTextColor, "");
        this.cardNumberText.setId(10002);

        localLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        localLayoutParams1.addRule(BELOW, 10008);
        localLayoutParams1.addRule(ALIGN_LEFT, 10008);
        leftLayout.addView(this.cardNumberText, localLayoutParams1);
        // The remaining amount line is created only outside card list mode and only when the
        // engine reports a non-null amount. Otherwise the field stays null, which refreshText
        // checks before updating it.
        if ((!localAppState.config.cardListMode) && (localAppState.engine.getMerchantRemainingAmount() != null)) {
            this.remainingAmountView = new RemainingAmountView(context);
            localLayoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            localLayoutParams1.addRule(BELOW, 10002);
            // It sits under the card number but is left-aligned with the name.
            localLayoutParams1.addRule(ALIGN_LEFT, 10008);
            leftLayout.addView(this.remainingAmountView, localLayoutParams1);
        }

        RelativeLayout rightLayout = new RelativeLayout(context);

        localLayoutParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        localLayoutParams2.addRule(ALIGN_PARENT_RIGHT, -1);
        localLayoutParams2.addRule(CENTER_VERTICAL, -1);
        localLayoutParams2.rightMargin = Dimens.paddingMedium;

        this.addView(rightLayout, localLayoutParams2);

        this.detailButton = new Button(context);

        this.detailButton.setBackgroundColor(Color.TRANSPARENT);
        this.detailButton.setBackgroundDrawable(Drawables.createStateList(context, Drawables.detailIcon));
        LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
                Dimens.iconSize,
                Dimens.iconSize);
        localLayoutParams3.addRule(ALIGN_PARENT_RIGHT, -1);
        localLayoutParams3.addRule(CENTER_VERTICAL, -1);
        rightLayout.addView(this.detailButton, localLayoutParams3);

        Log.e("uppay", "CardDetailInfoControl.createCardDetailView() ---");
        this.detailButton.setOnClickListener(clickListener);
    }

    /**
     * Fills the texts from the default icon: the title becomes the name, the subtitle the card
     * number and the hint the card type. Call it whenever the default icon or the config flags
     * change, since the constructor leaves every text empty.
     */
    public final void refreshText() {
        Logger.log("uppay", "updateViewText +++");
        PayContext activityState = FormatUtil.getPayContext(getContext());

        this.cardNameText.setText(activityState.defaultIcon.getTitle());

        String originalCardNumber = activityState.defaultIcon.getSubtitle();
        Logger.log("uppay", "originalCardNumber length:" + originalCardNumber.length());

        StringBuffer formattedCardNumber = new StringBuffer();

        // The number is masked unless full display was requested and card list mode is off. The
        // masked form keeps the first and last four characters, so 1234567890123456 becomes 1234
        // **** **** 3456. A subtitle shorter than four characters makes substring throw.
        if ((!activityState.config.showFullCardNumber) || (activityState.config.cardListMode))
        {
            formattedCardNumber.append(originalCardNumber.substring(0, 4));
            formattedCardNumber.append(" **** **** ");
            formattedCardNumber.append(originalCardNumber.substring(originalCardNumber.length() - 4));
        } else {
            // Full number in groups of four digits separated by spaces
            int groupSize = 4;
            int separator = 32;
            int length = originalCardNumber.length();
            // Example with the 19 characters 1234567890123456789: groups start at 0, 4, 8, 12 and
            // 16, and the last group is cut at the length, giving 1234 5678 9012 3456 789. There
            // is no trailing space, because a separator is added only when more characters follow.
            for(int lastGroupIndex = 0; lastGroupIndex < length; lastGroupIndex += groupSize){
                int nextGroupIndex = lastGroupIndex + groupSize;
                if(nextGroupIndex > length)
                    nextGroupIndex = length;
                formattedCardNumber.append(originalCardNumber.substring(lastGroupIndex, nextGroupIndex));
                if(nextGroupIndex < length)
                    formattedCardNumber.append((char)separator);
            }
        }
        this.cardNumberText.setText(formattedCardNumber.toString());

        final String DEBIT_CARD = "DebitCard";
        final String CREDIT_CARD = "CreditCard";
        final String PREPAID_CARD = "PrepaidCard";

        String cardType;
        PayContext AppState = FormatUtil.getPayContext(getContext());
        // A missing default icon yields an empty label. A hint that matches none of the three
        // names, compared without regard to case, yields null.
        if (AppState.defaultIcon == null)
            cardType = "";
        else {
            String cardTypeId =  AppState.defaultIcon.getHint();
            if (DEBIT_CARD.equalsIgnoreCase(cardTypeId))
                cardType = Strings.debitCardLabel;
            else if (CREDIT_CARD.equalsIgnoreCase(cardTypeId))
                cardType = Strings.creditCardLabel;
            else if (PREPAID_CARD.equalsIgnoreCase(cardTypeId))
                cardType = Strings.prepaidCardLabel;
            else
                cardType = null;
        }
        this.cardTypeText.setText(cardType);

        // The amount is refreshed only when the view exists, card list mode is off and config.mode
        // is not 2. In mode 2 the text set by the constructor is kept.
        if ((this.remainingAmountView != null) && (!activityState.config.cardListMode) && (activityState.config.mode != 2)) {
            this.remainingAmountView.updateAmount();
        }
        Logger.log("uppay", "updateViewText ---");
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the right block keeps its size when
     * the button is hidden.
     */
    public final void setButtonVisible(boolean visible) {
        if (visible)
            this.detailButton.setVisibility(View.VISIBLE);
        else
            this.detailButton.setVisibility(View.INVISIBLE);
    }
}
