/*
 * API callback for loading an article: it shows the activity's loading view when the request
 * starts, then parses the response JSON with Gson into an ArticleBean, stores it on the activity
 * and asks it to show the article; exceptions from parsing or display are only printed.
 */
package cn.evmerix.inman.ui;

import android.content.Context;

import cn.evmerix.inman.bean.ArticleBean;
import cn.evmerix.inman.api.ApiCallback;

import com.google.gson.Gson;

import org.json.JSONObject;

class ArticleLoadCallback extends ApiCallback {
    final ArticleActivity activity;
    ArticleLoadCallback(ArticleActivity this_, Context context) {
        super(context);
        activity= this_;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onDo(JSONObject response) {
        super.onDo(response);
        try {
            Gson parser = new Gson();
            activity.article = parser.fromJson(response.toString(), ArticleBean.class);
            activity.showArticle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
