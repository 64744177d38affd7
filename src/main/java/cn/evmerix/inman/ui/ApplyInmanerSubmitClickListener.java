/*
 * On click, opens ApplyInmanerSuccessActivity for a result under REQUEST_APPLY, reaching
 * ApplyInmanerActivity through the ImageAdapter owner.
 */
package cn.evmerix.inman.ui;

import android.content.Intent;
import android.view.View;

class ApplyInmanerSubmitClickListener implements View.OnClickListener {
    final ApplyInmanerActivity.ImageAdapter owner;

    ApplyInmanerSubmitClickListener(ApplyInmanerActivity.ImageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, ApplyInmanerSuccessActivity.class);
        // Only type 1 adds a "type" extra with the value 1; any other type sends the intent
        // without it.
        if (owner.activity.type == 1) {
            intent.putExtra("type", 1);
        }
        owner.activity.startActivityForResult(intent, ApplyInmanerActivity.REQUEST_APPLY);

    }
}
