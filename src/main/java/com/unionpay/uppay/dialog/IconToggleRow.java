/*
 * Builds a checkbox-like row: an icon whose background shows drawable 1020 when unchecked and 1021
 * when checked, followed by a text. The checked flag and the icon are package-visible so that
 * IconToggleListener and ToggleTextView can flip the state, and each of them swaps the drawable
 * right after changing the flag. With hyperlinkIndex 0 the text also toggles the row; otherwise it
 * is an underlined link that opens the agreement page through PageOpenListener.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.model.Dimens;
import com.unionpay.uppay.model.PayContext;
import com.unionpay.uppay.util.DisplayUtil;
import com.unionpay.uppay.util.Drawables;
import com.unionpay.uppay.util.FormatUtil;
import com.unionpay.uppay.util.Strings;

public final class IconToggleRow extends RelativeLayout {
    /**
     * A fixed id, used only so the text can be placed RIGHT_OF the icon inside this row.
     */
    private int iconId = 10000;
    ImageView iconView = null;
    /**
     * Starts false to match the 1020 drawable set in the constructor.
     */
    boolean checked = false;
    PayContext appState = null;

    public IconToggleRow(Context context, String text, int hyperlinkIndex) {
        super(context);

        this.appState = FormatUtil.getPayContext(context);
        setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.TRANSPARENT);

        this.iconView = new ImageView(context);
        this.iconView.setBackgroundDrawable(this.appState.sessionState.getDrawable(1020));
        this.iconView.setOnClickListener(new IconToggleListener(this));
        this.iconView.setId(this.iconId);

        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(
                Dimens.marginBottom, Dimens.marginBottom);
        lpIcon.addRule(CENTER_VERTICAL, -1);

        addView(this.iconView, lpIcon);

        TextView textView;

        // Any non-zero hyperlinkIndex takes the link branch; its value is not used beyond this
        // test.
        if (hyperlinkIndex == 0) {
            ToggleTextView toggleTextView = new ToggleTextView(this, context);
            toggleTextView.setTextColor(Strings.toggleTextColor);
            toggleTextView.setTextSize(DisplayUtil.scaleTextSize(Strings.detailTextSize));
            toggleTextView.setText(text);

            textView = toggleTextView;
        }
        else {
            textView = new TextView(context);
            textView.setOnClickListener(new PageOpenListener(this, context));

            int[] arrayOfInt = new int[2];
            arrayOfInt[0] = Strings.linkTextColor;
            arrayOfInt[1] = Color.BLUE;
            ColorStateList color = Drawables.createColorStateList(arrayOfInt);
            textView.setTextColor(color);

            textView.setTextSize(DisplayUtil.scaleTextSize(Strings.detailTextSize));
            SpannableString spanstr = new SpannableString(text);
            // 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and the underline covers the whole text.
            // An empty text gives an empty span range.
            spanstr.setSpan(new UnderlineSpan(), 0, text.length(), 0x21);
            textView.setText(spanstr);
        }

        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(-2, -2);
        lpText.addRule(CENTER_VERTICAL, -1);
        lpText.addRule(RIGHT_OF, this.iconId);
        lpText.leftMargin = Dimens.paddingMedium;

        addView(textView, lpText);
    }

    /**
     * Shared with ToggleTextView, which flips checked itself and then calls this to bring the icon
     * in line with the flag.
     */
    final void updateIcon() {
        if (this.checked)
            this.iconView.setBackgroundDrawable(this.appState.sessionState.getDrawable(1021));
        else
            this.iconView.setBackgroundDrawable(this.appState.sessionState.getDrawable(1020));
    }

    /**
     * Returns early when the state is unchanged, so repeated calls do not reset the drawable.
     */
    public final void setChecked(boolean paramBoolean) {
        if (paramBoolean == this.checked) {
            return;
        }
        this.checked = paramBoolean;
        updateIcon();
    }

    public final boolean isChecked() {
        return this.checked;
    }

    /**
     * Overrides the View method so that the listener goes on the icon; calling this does not
     * attach it to the row itself.
     */
    public final void setOnFocusChangeListener(View.OnFocusChangeListener paramOnFocusChangeListener) {
        this.iconView.setOnFocusChangeListener(paramOnFocusChangeListener);
    }
}
