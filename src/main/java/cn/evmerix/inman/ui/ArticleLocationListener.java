/*
 * Receives a location fix from the Baidu location client and uses it to post an article comment.
 * The fix is copied into a LocationBean, the client is stopped, and the bean is stored on the
 * activity and through LocationHelper. The time elapsed since startTime is logged and any open
 * location dialog is dismissed. The comment is then sent with the article id, the trimmed reply
 * text, the joined photo ids and the location fields, and its request handle is registered with
 * the activity.
 */
package cn.evmerix.inman.ui;

import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.util.Logger;

import com.google.gson.Gson;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.loopj.android.http.RequestHandle;

class ArticleLocationListener implements BDLocationListener {
    final ArticleActivity activity;
    final LocationClient locationClient;
    /**
     * Start time in milliseconds, subtracted from the current time to log how long the fix took.
     */
    final long startTime;

    ArticleLocationListener(ArticleActivity this_, LocationClient locationClient, long startTime) {
        activity= this_;
        this.locationClient= locationClient;
        this.startTime= startTime;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        LocationBean locationBean= new LocationBean();
        locationBean.latitude= bdLocation.getLatitude();
        locationBean.longitude = bdLocation.getLongitude();
        locationBean.province= bdLocation.getProvince();
        locationBean.city= bdLocation.getCity();
        locationBean.district= bdLocation.getDistrict();
        locationBean.address= locationBean.city+locationBean.district;

        locationClient.stop();
        activity.location= locationBean;
        LocationHelper.saveLocationBean(locationBean);

        Gson parser= new Gson();
        Logger.info(parser.toJson(locationBean));

        long endTime= System.currentTimeMillis();
        Logger.info("endTime:" + endTime);

        Logger.info("laction——allTime:" + (endTime - startTime));
        if (activity.locationDialog!=null) {
            activity.locationDialog.dismiss();
        }

        // Requires activity.article to be loaded already; the comment text is read from the reply
        // box at the moment the fix arrives, not when sending was requested.
        RequestHandle requestHandle= ApiRequests.addArticleComment(activity.mContext,
                activity.article.article_id,
                activity.replyEdit.getText().toString().trim(),
                activity.joinPhotoIds(),
                activity.location.country,
                activity.location.province,
                activity.location.city,
                activity.location.district,
                activity.location.address,
                String.valueOf(activity.location.longitude),
                String.valueOf(activity.location.latitude),
                activity.new CommentSubmitCallback(activity.mContext));

        activity.addRequestHandle(requestHandle);
    }
}
