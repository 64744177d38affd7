/*
 * Builds a clickable countdown control: a Button with the caller's background, with a centered
 * InfoItemView on top that carries the label. Both are sized to the given width and height, or
 * wrap their content when those are 0. startCountdown disables the control, remembers the current
 * label and starts a CountdownThread that posts the seconds remaining to a CountdownHandler. The
 * handler rewrites the label on each tick, and at the end re-enables the control and restores the
 * label. The thread and handler reach back through the package-private timer and messageView
 * fields.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.Strings;

public final class CountdownButton
        extends
            RelativeLayout {

    /**
     * Running countdown thread; set by startCountdown and cleared by CountdownThread after a
     * normal finish.
     */
    Thread timer;
    InfoItemView messageView;
    private int width = 0, height = 0;
    private Button button;

    public CountdownButton(Context context, String string, Drawable background) {
        this(context, string, background, 0, 0);
    }

    public CountdownButton(Context context, String string, Drawable background, int width,
            int height) {
        super(context);
        this.width = width;
        this.height = height;
        int outerX = this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width;
        int outerY = this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height;
        this.setLayoutParams(new RelativeLayout.LayoutParams(outerX, outerY));
        LayoutParams lp;
        this.messageView = new InfoItemView(context, Strings.buttonTextSize, Color.BLACK, string);
        this.messageView.setBackgroundColor(Color.TRANSPARENT);
        lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.messageView.setLayoutParams(lp);
        this.messageView.setGravity(0x11/* CENTER IN VIEW */);
        this.addView(this.messageView);
        this.button = new Button(context);
        this.button.setBackgroundDrawable(background);
        int w = this.width == 0 ? LayoutParams.WRAP_CONTENT : this.width;
        int h = this.height == 0 ? LayoutParams.WRAP_CONTENT : this.height;
        lp = new RelativeLayout.LayoutParams(w, h);
        lp.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.addView(this.button, lp);
        // The label was added before the button, so bringing it to the front keeps the text drawn
        // over the button background.
        this.messageView.bringToFront();
    }

    public final void setTextColor(int color) {
        this.messageView.setTextColor(color);
    }

    /**
     * Reads the label before any tick changes it, so the handler can put it back at the end; with
     * suffix "s" the label then reads "60s", "59s" and so on.
     */
    public final void startCountdown(final String suffix) {
        this.setEnabled(false);
        String s = String.valueOf(this.messageView.getText());
        final Handler timerHandler = new CountdownHandler(this, s, suffix);
        this.timer = new CountdownThread(this, timerHandler);
        this.timer.start();
    }

    /**
     * Applies the state to every child too; disabling also switches the label to a fixed color
     * value.
     */
    @Override
    public final void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        for (int count = this.getChildCount(), i = 0; i < count; ++i) {
            this.getChildAt(i).setEnabled(enabled);
            if(!enabled) {
                this.messageView.setTextColor(-9803158);
            }
        }
    }

    @Override
    public final void setOnClickListener(final View.OnClickListener clickListener) {
        super.setOnClickListener(clickListener);
        this.button.setOnClickListener(clickListener);
    }
}
