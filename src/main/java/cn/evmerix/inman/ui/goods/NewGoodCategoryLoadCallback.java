/*
 * Request callback that drives the new-goods category screen's loading state. onStart calls
 * showLoading, onDo parses the "category" array into the activity's adapter and then calls
 * hideLoading, and onFail passes the message to showEmptyView. Each override calls the superclass
 * first.
 */
package cn.evmerix.inman.ui.goods;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.bean.CategoryBean;

class NewGoodCategoryLoadCallback extends ApiCallback {
    final NewGoodCategoryActivity activity;

    NewGoodCategoryLoadCallback(NewGoodCategoryActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void onDo(JSONObject jo) {
        super.onDo(jo);
        try {
            // If "category" is missing or not a string, getString throws before the adapter is
            // touched, and hideLoading is skipped, so the loader keeps showing.
            List<CategoryBean> temps = new Gson().fromJson(jo.getString("category"), new NewGoodCategoryToken(this).getType());
            activity.categoryAdapter.categories = temps;
            activity.categoryAdapter.notifyDataSetChanged();
            activity.hideLoading();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onFail(String msg) {
        super.onFail(msg);
        activity.showEmptyView(msg);
    }
}
