/*
 * Click handler for the IconToggleRow icon. It flips the row's shared checked flag and sets the
 * icon to drawable 1021 when checked and 1020 when not, the same mapping that updateIcon uses.
 */
package com.unionpay.uppay.dialog;

import android.view.View;

final class IconToggleListener implements View.OnClickListener {
    final IconToggleRow owner;

    IconToggleListener(IconToggleRow owner) {
        this.owner = owner;
    }

    public final void onClick(View view) {
        this.owner.checked = !this.owner.checked;

        if (this.owner.checked) {
            this.owner.iconView.setBackgroundDrawable(this.owner.appState.sessionState.getDrawable(1021));
        }
        else {
            this.owner.iconView.setBackgroundDrawable(this.owner.appState.sessionState.getDrawable(1020));
        }
    }
}
