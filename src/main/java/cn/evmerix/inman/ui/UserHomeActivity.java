/*
 * A profile screen that shows either the logged-in user (an empty userId) or another user passed
 * in EXTRA_USER_ID. A header view with avatar, name, points and level sits above a paging list of
 * that user's actions. Each UserInfoHandler response carries both the profile and one page of
 * actions. The isRefresh flag decides whether a response resets the list and rebinds the header or
 * just appends. Page numbers are derived from how many items the adapter already holds. Returning
 * with RESULT_OK from the apply or publish screens reloads the first page.
 */
package cn.evmerix.inman.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.UserMessageAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.bean.UserInformationBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.jifen.UserIntegralActivity;
import cn.evmerix.inman.ui.jifen.UserRankActivity;
import cn.evmerix.inman.util.BitmapUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.ListState;
import cn.evmerix.inman.view.LoadNextListView;
import cn.evmerix.inman.view.LoadNextListener;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户首页（用户个人主页)
 */
public class UserHomeActivity extends BaseHeadActivity implements View.OnClickListener, LoadNextListener {

    /**
     * Request codes that onActivityResult answers by reloading from page 1.
     */
    public static final int REQUEST_APPLY_INMANER = 10245;
    public static final int REQUEST_PUBLISH_SHARE = 10246;

    private ImageButton editButton;
    private LinearLayout nameArea;
    private TextView nameView;
    private ImageView phoneBindView;
    private TextView locationView;
    private LoadNextListView listView;
    private View headerView;
    private TextView integralView;
    private CircleImageView avatarView;
    private TextView levelView;
    private ImageView vipLevelView;
    private ImageButton bottomButton;
    private LocationBean location;
    private File photoFile;
    private UserMessageAdapter adapter;
    /**
     * Set by loadFirstPage and requestPage just before sending. The shared UserInfoHandler
     * callbacks read it to choose between resetting and appending.
     */
    private boolean isRefresh = true;
    private int page = 1;
    private int pageSize = 20;
    private boolean noMoreData = false;
    private RelativeLayout emptyView;
    private ImageView inmanerView;
    /**
     * Day of the most recently flagged action. It carries across pages, so a day split over two
     * pages still gets one header, and it is reset on refresh.
     */
    private String lastDayText = "";
    private TextView timeTextView;
    /**
     * Left null or emptied for the user's own home. TextUtils.isEmpty treats both the same when
     * choosing the request.
     */
    private String userId;
    /**
     * Null until the first successful response, and replaced by every later page response.
     */
    UserInformationBean userInfo;
    public static final String EXTRA_USER_ID = "extras_user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_center);
        findViews();
        // The header is inflated and bound before initView, which adds it to the list and may hide
        // views inside it.
        headerView = View.inflate(mContext, R.layout.include_user_center_top, null);
        bindViews(headerView);
        location = LocationHelper.getSavedLocation();

        setHeadButtonLeftWithDrawable("", new UserHomeBackListener(this));

        initView();
        loadFirstPage();
    }

    private void initView() {
        if (getIntent().hasExtra(EXTRA_USER_ID)) {
            userId = getIntent().getStringExtra(EXTRA_USER_ID);
            UserBean currentUser = UserManager.getUser();
            // an empty user id means the logged-in user's own home
            if (currentUser != null && currentUser.user_id.equals(userId)) {
                userId = "";
            } else {
                integralView.setVisibility(View.INVISIBLE);
                levelView.setVisibility(View.INVISIBLE);
                editButton.setVisibility(View.INVISIBLE);
                bottomButton.setVisibility(View.GONE);
                locationView.setVisibility(View.INVISIBLE);
            }
        }

        adapter = new UserMessageAdapter(mContext);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        emptyView.setVisibility(View.INVISIBLE);
        listView.setLoadNextListener(this);
        // The location is shown as city followed by district only when a district exists.
        if (location != null && !TextUtils.isEmpty(location.district)) {
            locationView.setText(location.city + location.district);
        } else {
            locationView.setVisibility(View.INVISIBLE);
        }
        integralView.setOnClickListener(new UserHomeIntegralClickListener(this));
        levelView.setOnClickListener(new UserHomeRankClickListener(this));
        editButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * On the own home, a user with is_yinyuejia gets the publish button. Otherwise a user_integral
     * of at least 3000 shows the apply button (2999 hides it, 3000 shows it). Other users' homes
     * never show the button.
     */
    private void updateBottomButton(UserInformationBean userBean) {
        if (TextUtils.isEmpty(userId)) {
            if (userInfo.is_yinyuejia) {
                bottomButton.setVisibility(View.VISIBLE);
                bottomButton.setImageResource(R.drawable.btn_user_home_publish);
                bottomButton.setOnClickListener(new UserHomeShareClickListener(this));
            } else {
                if (userBean.user_integral < 3000) {
                    bottomButton.setVisibility(View.GONE);
                } else {
                    bottomButton.setVisibility(View.VISIBLE);
                    bottomButton.setImageResource(R.drawable.btn_user_home_apply);
                    bottomButton.setOnClickListener(new UserHomeApplyClickListener(this));
                }
            }
        } else {
            bottomButton.setVisibility(View.GONE);
        }
    }

    private void bindUserInfo(UserInformationBean user) {
        integralView.setText(user.user_integral + "");
        showLevel(user.user_rank);
        nameView.setText(user.user_name);
        ImageLoaderHelper.display(user.user_avatar, avatarView);
        UserManager.setBigVipIcon(vipLevelView, user.user_rank);
        // Passes userInfo, the same object bindUserInfo receives from onDo, so both fields in
        // updateBottomButton come from one response.
        updateBottomButton(userInfo);
        if (user.is_bind) {
            phoneBindView.setVisibility(View.VISIBLE);
        } else {
            phoneBindView.setVisibility(View.GONE);
        }
        if (user.is_yinyuejia) {
            inmanerView.setVisibility(View.VISIBLE);
        } else {
            inmanerView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示用户级别
     */
    private void showLevel(int level) {
        // Ranks above 1 show rank minus one, so rank 4 shows "3". Rank 1 shows the ordinary label,
        // 0 and negatives get their own labels, and below 1 the click listener is removed.
        if (level > 1) {
            levelView.setText(level - 1 + "");
            levelView.setOnClickListener(this);
        } else if (level < 1) {
            if (level == 0) {
                levelView.setText("等级\n屈臣氏会员");
            } else {
                levelView.setText("等级\n特殊会员");
            }
            levelView.setOnClickListener(null);
        } else {
            levelView.setText("等级\n普通会员");
            levelView.setOnClickListener(this);
        }
    }

    class UserInfoHandler extends ApiCallback {
        UserInfoHandler(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                Logger.info(response.toString());
                userInfo = new Gson().fromJson(response.toString(), UserInformationBean.class);
                // Only a first-page load clears the list, resets lastDayText and rebinds the
                // header; later pages only append.
                if (isRefresh) {
                    lastDayText = "";
                    adapter.actions.clear();
                    hideNoData();
                    bindUserInfo(userInfo);
                }
                // A page shorter than pageSize means the end was reached. For example, 13 items
                // set NO_MORE, while 20 keep NORMAL.
                if (userInfo.action_list.size() == 0 || userInfo.action_list.size() < pageSize) {
                    noMoreData = true;
                    listView.setState(ListState.LoadState.NO_MORE);
                } else {
                    listView.setState(ListState.LoadState.NORMAL);
                }
                // Flags must be set before the actions are appended, because lastDayText carries
                // the previous page's last day into this one.
                markFirstOfDay(userInfo.action_list);
                adapter.actions.addAll(userInfo.action_list);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
            // A failed later page leaves the current list in place; only a failed refresh shows
            // the empty view.
            if (isRefresh) {
                showNoData();
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (isRefresh) {
                showLoading();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (isRefresh) {
                hideLoading();
            }
        }
    }

    private void loadFirstPage() {
        isRefresh = true;
        page = 1;
        if (TextUtils.isEmpty(userId)) {
            addRequestHandle(ApiRequests.getUserActions(mContext, page, pageSize, new UserInfoHandler(mContext)));
        } else {
            addRequestHandle(ApiRequests.getUserActionsById(mContext, userId, page, pageSize, new UserInfoHandler(mContext)));
        }
    }

    private void requestPage() {
        isRefresh = false;
        // The page comes from the adapter's count. With 40 items, 40 / 20 + 1 = 3.
        page = adapter.getCount() / pageSize + 1;
        if (TextUtils.isEmpty(userId)) {
            addRequestHandle(ApiRequests.getUserActions(mContext, page, pageSize, new UserInfoHandler(mContext)));
        } else {
            addRequestHandle(ApiRequests.getUserActionsById(mContext, userId, page, pageSize, new UserInfoHandler(mContext)));
        }
    }

    @Override
    public void onLoadNext() {
        requestPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APPLY_INMANER && resultCode == Activity.RESULT_OK) {
            loadFirstPage();
        }
        if (requestCode == REQUEST_PUBLISH_SHARE && resultCode == Activity.RESULT_OK) {
            loadFirstPage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userLevel:
                startActivity(new Intent(mContext, UserRankActivity.class));
                break;
            case R.id.avatar:
                // The info arrives with the first page; until then there is no avatar to open.
                if (userInfo != null) {
                    // The full-size and thumbnail arguments are both the avatar URL.
                    BitmapUtils.openBigImage(userInfo.user_avatar, userInfo.user_avatar, mContext);
                }
                break;
            case R.id.userIntegral:
                startActivity(new Intent(mContext, UserIntegralActivity.class));
                break;
            case R.id.edit:
                startActivity(new Intent(mContext, UserInfoEditeActivity.class));
                break;
        }
    }

    /**
     * Flags the first action of each day so the date header is shown once per day.
     */
    private void markFirstOfDay(List<UserInformationBean.ActionList> arr) {
        // The first action of each new day gets isFirst; repeats and empty days do not. With
        // lastDayText "" and days Mon, Mon, Tue, the flags are true, false, true.
        for (int i = 0; i < arr.size(); i++) {
            if (lastDayText.equals(arr.get(i).time_of_day) || TextUtils.isEmpty(arr.get(i).time_of_day)) {
                arr.get(i).isFirst = false;
            } else {
                arr.get(i).isFirst = true;
                lastDayText = arr.get(i).time_of_day;
            }
        }
    }

    private void showNoData() {
        emptyView.setVisibility(View.VISIBLE);
        showEmptyView();
    }

    private void hideNoData() {
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking is paired: it ends here and starts again in onResume.
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(this);
    }

    private void findViews() {
        listView = (LoadNextListView) this.findViewById(R.id.lvContent);
        bottomButton = (ImageButton) this.findViewById(R.id.bottomButton);
        emptyView = (RelativeLayout) this.findViewById(R.id.lineNodata);
        timeTextView = (TextView) this.findViewById(R.id.tv_center_time);
    }

    /**
     * Looks up views inside the inflated header, unlike findViews, which searches the activity
     * layout.
     */
    private void bindViews(View v) {
        avatarView = (CircleImageView) v.findViewById(R.id.avatar);
        integralView = (TextView) v.findViewById(R.id.userIntegral);
        levelView = (TextView) v.findViewById(R.id.userLevel);
        nameArea = (LinearLayout) v.findViewById(R.id.nameArea);
        nameView = (TextView) v.findViewById(R.id.userName);
        phoneBindView = (ImageView) v.findViewById(R.id.phoneBind);
        vipLevelView = (ImageView) v.findViewById(R.id.vipLevel);
        inmanerView = (ImageView) v.findViewById(R.id.imgvInmaner);
        locationView = (TextView) v.findViewById(R.id.location);
        editButton = (ImageButton) v.findViewById(R.id.edit);
    }
}
