/*
 * Handles a tap on a message that carries an image. It opens the clothes detail screen for the
 * message's article id and then has the adapter mark that row's message as read.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.UserMessageBean;
import cn.evmerix.inman.ui.ShowClothesCollectionsDetailActivity;

class ClothesClickListener implements View.OnClickListener {

    final UserMessageAdapter2 adapter;
    final UserMessageBean message;
    final int position;

    ClothesClickListener(UserMessageAdapter2 adapter, UserMessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intentForClothe = new Intent(adapter.context, ShowClothesCollectionsDetailActivity.class);
        // Unlike the article listeners, the id is put without conversion, so the extra under
        // "extras_id" keeps article_id's own type.
        intentForClothe.putExtra("extras_id", message.article_id);
        adapter.context.startActivity(intentForClothe);

        adapter.markAsRead(position);
    }
}
