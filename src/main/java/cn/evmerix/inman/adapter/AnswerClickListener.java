/*
 * Handles a tap on an answer message row. It opens the article screen with the message's article
 * id as a string extra, then has the adapter send the read request for this row's position.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.UserMessageBean;
import cn.evmerix.inman.ui.ArticleActivity;

class AnswerClickListener implements View.OnClickListener {

    final UserMessageAdapter2 adapter;
    final UserMessageBean message;
    final int position;

    AnswerClickListener(UserMessageAdapter2 adapter, UserMessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent4Article = new Intent(adapter.context, ArticleActivity.class);
        // Appending "" turns the id into a String extra under "extras_artile_id", so the receiver
        // must read it as a string.
        intent4Article.putExtra("extras_artile_id", message.article_id + "");
        adapter.context.startActivity(intent4Article);

        adapter.markAsRead(position);
    }
}
