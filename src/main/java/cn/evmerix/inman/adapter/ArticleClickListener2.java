/*
 * Opens the article screen for a message's article id, passed as a string extra. It then asks the
 * adapter to mark the message at the stored position as read.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.UserMessageBean;
import cn.evmerix.inman.ui.ArticleActivity;

class ArticleClickListener2 implements View.OnClickListener {

    final UserMessageAdapter2 adapter;
    final UserMessageBean message;
    final int position;

    ArticleClickListener2(UserMessageAdapter2 adapter, UserMessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent4Article = new Intent(adapter.context, ArticleActivity.class);
        // The id is converted to a String by concatenation, which matches the other listeners that
        // open ArticleActivity.
        intent4Article.putExtra("extras_artile_id", message.article_id + "");
        adapter.context.startActivity(intent4Article);

        adapter.markAsRead(position);
    }
}
