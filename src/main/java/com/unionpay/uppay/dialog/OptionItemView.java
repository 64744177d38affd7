/*
 * One selectable row of OptionList: a non-clickable radio button with the card's title and
 * subtitle stacked to its right, drawn over a rounded background. The row handles touches itself.
 * On a release it checks its own radio, unchecks the siblings and records its index in the parent
 * list, which relies on OptionList giving each row the id 10015 plus its index.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.unionpay.uppay.model.IconInfo;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

public final class OptionItemView extends RelativeLayout {

    private InfoItemView subtitleText;
    private InfoItemView titleText;
    private RadioButton radioButton;

    public OptionItemView(Context context, IconInfo paramBankCard) {
        super(context);

        this.radioButton = new RadioButton(context);
        this.radioButton.setId(10013);
        // The radio is not clickable, so touches fall through to onTouchEvent, which keeps the
        // siblings in step.
        this.radioButton.setClickable(false);
        Drawable bDrawable = Drawables.createStateList(context, Drawables.radioIcon);
        this.radioButton.setButtonDrawable(bDrawable);

        RelativeLayout.LayoutParams lpRadio = new RelativeLayout.LayoutParams(-2, -2);
        lpRadio.leftMargin = DisplayUtil.scaleX(50);
        lpRadio.topMargin = DisplayUtil.scaleY(30);

        addView(this.radioButton, lpRadio);

        this.titleText = new InfoItemView(context,
                Strings.optionTextSize, Color.rgb(0, 0, 0), paramBankCard.getTitle());
        this.titleText.setId(10014);

        RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(-2, -2);
        lpTitle.addRule(RelativeLayout.RIGHT_OF, 10013);
        lpTitle.topMargin = DisplayUtil.scaleY(20);
        addView(this.titleText, lpTitle);

        this.subtitleText = new InfoItemView(context, Strings.optionTextSize, Color.rgb(0, 0, 0), paramBankCard.getSubtitle());

        RelativeLayout.LayoutParams lpSubtitle = new RelativeLayout.LayoutParams(-2, -2);
        lpSubtitle.addRule(RelativeLayout.RIGHT_OF, 10013);
        lpSubtitle.addRule(RelativeLayout.BELOW, 10014);

        addView(this.subtitleText, lpSubtitle);

        setPadding(0, DisplayUtil.scaleY(10), 0, DisplayUtil.scaleY(10));
        setBackgroundColor(Color.TRANSPARENT);
    }

    public final void setChecked(boolean paramBoolean) {
        this.radioButton.setChecked(paramBoolean);
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int left = DisplayUtil.scaleX(15);
        // The rounded box starts just above the title and stops DisplayUtil.bottomInset above the
        // bottom, with 15 scaled pixels trimmed on each side.
        int top = this.titleText.getTop() - DisplayUtil.scaleY(10);
        int right = getWidth() - DisplayUtil.scaleX(15);
        int bottom = getHeight();

        Paint backgroundPaint = new Paint();
        backgroundPaint = FormatUtil.getBackgroundPaint();
        RectF r = new RectF(left, top, right,
                bottom - DisplayUtil.bottomInset);
        canvas.drawRoundRect(r, DisplayUtil.scaleX(15),
                DisplayUtil.scaleY(15), backgroundPaint);
    }

    public final boolean onTouchEvent(MotionEvent event) {
        // Only a release on an unchecked row acts; tapping the row that is already checked changes
        // nothing. Returning true for every event keeps the row receiving the whole gesture.
        if (!this.radioButton.isChecked() && event.getAction() == MotionEvent.ACTION_UP) {
            this.radioButton.setChecked(true);

            // Uncheck the sibling items; item ids start at 10015
            OptionList picker = (OptionList) getParent();
            int selectedIndex = getId();
            for (int i = 0; i < picker.getChildCount(); i++) {
                if (i + 10015 != selectedIndex)
                    ((OptionItemView) picker.getChildAt(i)).setChecked(false);
            }
            // Example: the third row has id 10017, so every child except index 2 is unchecked and
            // the selected index becomes 2.
            picker.setSelectedIndex(getId() - 10015);
        }
        return true;
    }
}
