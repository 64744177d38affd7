/*
 * Shows the user's points total above a list of point log entries. onCreate inflates a header
 * view, attaches it to the list, then starts two requests. UserInfoCallback parses the user, saves
 * it through UserManager and writes the formatted total into the header. IntegralListCallback
 * parses the log into Integral entries and appends them to the adapter. Both callbacks show the
 * loading view when they start: the user request hides it in onFinish, and the list request hides
 * it after a successful parse. Analytics page tracking starts in onResume and ends in onPause.
 */
package cn.evmerix.inman.ui.jifen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.IntegralAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.Logger;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIntegralActivity extends BaseHeadActivity
{

    /**
     * The points total label lives in headerView, not in the activity layout.
     */
    private TextView integralText;

    IntegralAdapter adapter;

    private ListView listView;
    View headerView;


    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("用户积分");
        MobclickAgent.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("用户积分");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_integral);
        setHeadButtonLeftWithDrawable("积分", new FinishClickListener(this));
        setHeadImageButonRight(R.drawable.ic_fenxiao_offline_rule, new PointsRuleClickListener(this));
        adapter = new IntegralAdapter(mContext);
        // The header is inflated before bindViews because integralText is looked up inside it.
        headerView = View.inflate(mContext, R.layout.listitem_integral_header, null);
        bindViews();
        // The header is added before setAdapter, an order older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Fetches the user for the header total; loadIntegralList then requests the point log.
        addRequestHandle(ApiRequests.getUserInfo(mContext, new UserInfoCallback(mContext)));
        loadIntegralList();
    }

    private void loadIntegralList()
    {
        addRequestHandle(ApiRequests.getIntegralLog(mContext, new IntegralListCallback(mContext)));
    }

    private void bindViews() {
        listView = (ListView) this.findViewById(R.id.lvwJifen);

        integralText = (TextView) this.headerView.findViewById(R.id.tvJifen);
    }

    class IntegralListCallback extends ApiCallback
    {
        public void onDo(JSONObject jsonobject)
        {
            super.onDo(jsonobject);
            try
            {
                // The integral_list value is read as a string and parsed with the List<Integral>
                // type captured by IntegralListTypeToken. A missing key throws JSONException,
                // which is caught below and printed.
                List datas = (new Gson()).fromJson(jsonobject.getString("integral_list"), new IntegralListTypeToken(this).getType());
                // Entries are appended, so a second load adds to the ones already shown.
                adapter.integrals.addAll(datas);
                adapter.notifyDataSetChanged();
                hideLoading();
                return;
            }
            catch (JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        }

        public void onFail(String s)
        {
            super.onFail(s);
            // On failure the empty view shows the message passed to onFail.
            showEmptyView(s);
        }

        public void onStart()
        {
            super.onStart();
            showLoading();
        }

        public void onFinish()
        {
            super.onFinish();
        }

        IntegralListCallback(Context context){
            super(context);
        }

    }


    class UserInfoCallback extends ApiCallback
    {

        public void onStart()
        {
            super.onStart();
            showLoading();
        }

        public void onFinish()
        {
            super.onFinish();
            hideLoading();
        }

        public void onDo(JSONObject jsonobject)
        {
            super.onDo(jsonobject);

            try {

                UserBean user = (new Gson()).fromJson(jsonobject.toString(), UserBean.class);
                UserBean saveUser = UserManager.getUser();
                Logger.info((new StringBuilder()).append("response.toString():").append(jsonobject.toString()).toString());
                if (user != null)
                {
                    // The saved record keeps is_union and is_bind from the user stored before this
                    // response. Every other field comes from the response.
                    user.is_union = saveUser.is_union;
                    user.is_bind = saveUser.is_bind;
                    UserManager.saveUser(user);
                    // Example: 12345 becomes "12" + "," + "345", giving 12,345.
                    if(user.user_integral>999){
                        // Insert a thousands separator before the last three digits
                        String integral = user.user_integral+"";
                        String result = integral.substring(0, integral.length() - 3) + "," + integral.substring(integral.length() - 3, integral.length());
                        integralText.setText("" + result);
                    }else{
                        integralText.setText("" + user.user_integral);
                    }
                }
            } catch (Exception e) {
            }
        }


        public UserInfoCallback(Context context)
        {
            super(context);
        }
    }

}
