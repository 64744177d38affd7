/*
 * Opens ArticleActivity when a system message's title is tapped. It sends the bean's article_id,
 * converted to a string, under the "extras_artile_id" key, and it uses the adapter's context to
 * build and start the intent.
 */
package cn.evmerix.inman.adapter;

import android.content.Intent;
import android.view.View;

import cn.evmerix.inman.bean.SystemMessageBean;
import cn.evmerix.inman.ui.ArticleActivity;

class ArticleClickListener implements View.OnClickListener {
    final SystemMessageAdapter adapter;
    final SystemMessageBean bean;

    ArticleClickListener(SystemMessageAdapter adapter, SystemMessageBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ArticleActivity.class);
        intent.putExtra("extras_artile_id", String.valueOf(bean.article_id));
        adapter.context.startActivity(intent);
    }
}
