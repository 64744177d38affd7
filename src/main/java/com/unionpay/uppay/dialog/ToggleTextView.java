/*
 * The label of an IconToggleRow. On release it toggles the row by flipping its checked flag and
 * redrawing its icon.
 */
package com.unionpay.uppay.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

final class ToggleTextView extends TextView {
    final IconToggleRow owner;

    ToggleTextView(IconToggleRow owner, Context context) {
        super(context);
        this.owner = owner;
    }

    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        // Android delivers the later ACTION_UP to this view only if it claims ACTION_DOWN. All
        // other actions go to the default TextView handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            result = true;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.owner.checked = !this.owner.checked;
            this.owner.updateIcon();
            result = true;
        }
        else
            result = super.onTouchEvent(event);
        return result;
    }
}
