/*
 * Wraps a single-line EditText in a horizontal LinearLayout whose height, like the field's, is
 * Dimens.marginTop. The field has weight 1 of a weight sum of 1.0, so it takes all the width the
 * row gets. Callers fill or empty it through setText and clear, or reach the EditText itself
 * through getEditText.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.unionpay.uppay.model.Dimens;

public final class InputField
        extends
            LinearLayout {

    private EditText editText = null;

    public InputField(Context context) {
        super(context);
        this.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Dimens.marginTop));
        this.setWeightSum(1.0f);
        this.editText = new EditText(context);
        this.editText.setGravity(Gravity.CENTER_VERTICAL);
        this.editText.setBackgroundDrawable(getContext().getResources()
                .getDrawable(android.R.drawable.editbox_background_normal));
        this.editText.setSingleLine();
        this.editText.setTextColor(Color.BLACK);
        // WRAP_CONTENT is only the starting width; weight 1 hands the field the row's remaining
        // space.
        LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, Dimens.marginTop);
        editLp.weight = 1;
        editLp.gravity = Gravity.CENTER_VERTICAL;
        editLp.topMargin = 0;
        editLp.bottomMargin = 0;
        editLp.rightMargin = 0;
        editLp.leftMargin = 0;
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(editText, editLp);
    }

    /**
     * Empties the field; text watchers added through getEditText see this as a normal text change.
     */
    public final void clear() {
        editText.setText("");
    }

    public final void setTextColor(final int color) {
        this.editText.setTextColor(color);
    }

    public final void setText(final CharSequence string) {
        this.editText.setText(string);
    }

    public final EditText getEditText() {
        return this.editText;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
