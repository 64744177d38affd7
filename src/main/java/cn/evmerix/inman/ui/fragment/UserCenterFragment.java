/*
 * Shows the signed-in user's avatar, name, points, badges for orders and coupons, and a set of
 * entry buttons, or a login prompt when nobody is signed in, and opens the matching screen for
 * each tap. The view tree is inflated once, kept in cachedRootView and handed back on every later
 * onCreateView. A broadcast receiver is registered per view creation and removed in onDestroyView.
 * refreshLoginState picks the visible layout and, for a logged-in user, starts a server request
 * whose handler saves the returned user and repaints. Painting itself happens only in
 * refreshUserInfo, which reads the user stored in UserManager.
 */
package cn.evmerix.inman.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.ui.AddressActivity;
import cn.evmerix.inman.ui.CashCouponActivity;
import cn.evmerix.inman.ui.CollectActivity;
import cn.evmerix.inman.ui.DiscountCouponActivity;
import cn.evmerix.inman.ui.FenXiaoHomeActivity;
import cn.evmerix.inman.ui.SaleServerActivity;
import cn.evmerix.inman.ui.SettingActivity;
import cn.evmerix.inman.ui.UserInfoEditeActivity;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.ui.fenxiao.offline.FenXiaoOfflineHomeActivity;
import cn.evmerix.inman.ui.jifen.UserIntegralActivity;
import cn.evmerix.inman.ui.jifen.UserRankActivity;
import cn.evmerix.inman.ui.order.OrderAllListActivity;
import cn.evmerix.inman.ui.order.OrderListActivity;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.loopj.android.http.RequestHandle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uses members it inherits rather than declares: addContentView, showHeadLeftButton,
 * addRequestHandle, the isUserVisible flag, and the loadData and onUserVisible hooks. Being its
 * own OnClickListener, it routes every button tap through the single onClick switch.
 */
public class UserCenterFragment extends BaseHeadLazyFragment implements View.OnClickListener {

    /**
     * Built on the first onCreateView and kept for the fragment's lifetime. Every view field below
     * is found inside it, so those fields stay valid when the framework destroys and recreates the
     * fragment's view.
     */
    private View cachedRootView;

    private LinearLayout userInfoLayout;
    private ImageButton avatarButton;
    private TextView userNameView;
    private ImageView vipLevelView;
    private ImageView phoneBindIcon;
    private ImageView inmanerIcon;
    private TextView pointsView;
    
    private LinearLayout loginNowLayout;
    private Button loginNowButton;
    
    private Button orderToPayButton;
    private TextView orderToPayNumView;
    private Button orderToShipButton;
    private TextView orderToShipNumView;
    private Button orderToReceiveButton;
    private TextView orderToReceiveNumView;
    private Button orderToCommentButton;
    private TextView orderToCommentNumView;
    private Button orderToReturnButton;
    private TextView orderToReturnNumView;
    private Button allOrdersButton;
    
    private Button cashCouponButton;
    private TextView cashCouponNumView;
    private Button discountCouponButton;
    private TextView discountCouponNumView;
    
    /**
     * Set when registered in onCreateView and cleared when unregistered in onDestroyView, so each
     * registration is matched by one unregistration.
     */
    private UserInfoChangeReceiver userInfoReceiver;

    private RelativeLayout fenxiaoArea;
    private Button fenxiaoButton;
    private TextView fenxiaoTipsView;

    private Button addressButton;
    private Button collectButton;
    private Button afterSaleButton;
    private Button settingButton;
    
    private UserBean currentUser;
    /**
     * Becomes true only after the views are bound. This lets loadData skip refreshing while the
     * fields are still null.
     */
    private boolean viewInitialized;

    @Override
    protected void loadData() {
        // Both checks are needed: until onCreateView sets viewInitialized the view fields may be
        // null, and while isUserVisible is false the repaint and its server request are skipped.
        if (viewInitialized && isUserVisible) {
            refreshLoginState();
        }
        
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is discarded; this method always returns
        // cachedRootView, the view produced by addContentView on first creation.
        super.onCreateView(inflater, container, savedInstanceState);
        if (cachedRootView != null) {
            // A view may have only one parent, and the cached root may still sit in the container
            // from the previous creation. Detaching it first lets the framework attach it again
            // without an IllegalStateException.
            ViewGroup parent = (ViewGroup) cachedRootView.getParent();
            if (parent != null) {
                parent.removeView(cachedRootView);
            }
            // onDestroyView cleared the receiver, so a recreated view registers a fresh one here
            // with the same action filter.
            if (userInfoReceiver == null) {
                userInfoReceiver = new UserInfoChangeReceiver();
                getActivity().registerReceiver(userInfoReceiver, new IntentFilter("cn.evmerix.inman.action.user_information_change"));
            }
        } else {
            cachedRootView = inflater.inflate(R.layout.fragment_user_center, container, false);
            // The view returned by addContentView replaces the inflated layout as the root;
            // bindViews follows this line because findViewById searches cachedRootView.
            cachedRootView = addContentView(cachedRootView);
            // Order matters: initViews and refreshLoginState below read the fields that bindViews
            // fills.
            bindViews();
            initViews();
            this.showHeadLeftButton(getString(R.string.title_user_center), null);
            refreshLoginState();
            
            userInfoReceiver = new UserInfoChangeReceiver();
            getActivity().registerReceiver(userInfoReceiver, new IntentFilter("cn.evmerix.inman.action.user_information_change"));
            // Set before the loadData call below, so that call can pass its viewInitialized check.
            viewInitialized = true;
            
            // With viewInitialized now true, this repaints a second time only when isUserVisible
            // is already set.
            loadData();
        }
        return cachedRootView;
    }

    /**
     * Every listener is this fragment, so onClick tells the views apart by id. A view added here
     * needs a matching case there, and a view left out of this list never reaches onClick.
     */
    private void initViews() {
        userInfoLayout.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        afterSaleButton.setOnClickListener(this);
        cashCouponButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        discountCouponButton.setOnClickListener(this);
        loginNowButton.setOnClickListener(this);
        allOrdersButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        orderToCommentButton.setOnClickListener(this);
        orderToPayButton.setOnClickListener(this);
        orderToReceiveButton.setOnClickListener(this);
        orderToReturnButton.setOnClickListener(this);
        orderToShipButton.setOnClickListener(this);
        avatarButton.setOnClickListener(this);
        fenxiaoButton.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps a second onDestroyView from unregistering again, which Android
        // rejects with IllegalArgumentException. Clearing the field tells the next onCreateView to
        // register anew.
        if (userInfoReceiver != null) {
            getActivity().unregisterReceiver(userInfoReceiver);
            userInfoReceiver = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Most cases start their screen only when UserManager.requireLogin returns true. The
        // after-sale, settings and login-now buttons open without that check, and the avatar case
        // only needs a stored user. Ids without a case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.btnCashCoupon:
                if(UserManager.requireLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), CashCouponActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btnDiscountCoupon:
                if(UserManager.requireLogin(getActivity())) {
                Intent intent = new Intent(getActivity(), DiscountCouponActivity.class);
                startActivity(intent);
                    }
                break;
            case R.id.points:
                if(UserManager.requireLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), UserIntegralActivity.class);
                    startActivity(intent);
                        }
                break;
            case R.id.linUserInfo:
                if (UserManager.requireLogin(getActivity())) {
                    Intent intentUesrInfo = new Intent(getActivity(), UserInfoEditeActivity.class);
                    startActivity(intentUesrInfo);
                }
                break;
            case R.id.avatar:
                // Builds a one-photo list for SeeBigImageActivity from the avatar URL when it is
                // non-empty, or else from the bundled sample avatar as a drawable URI, used for
                // both thumbnail and full image. The list goes as Gson JSON with start position 0
                // and tips turned off.
                UserBean userBean = UserManager.getUser();
                if(userBean != null) {
                    List<LocalPhotoBean> photos = new ArrayList<LocalPhotoBean>();
                    int i = 0;
                    LocalPhotoBean bean = new LocalPhotoBean();
                    if(!TextUtils.isEmpty(userBean.user_avatar)) {
                        bean.localThumbUrl = userBean.user_avatar;
                        bean.localUrl = userBean.user_avatar;
                    } else {
                        bean.localThumbUrl = ImageLoaderHelper.toDrawableUri(R.drawable.sample_avatar);
                        bean.localUrl = ImageLoaderHelper.toDrawableUri(R.drawable.sample_avatar);
                    }
                    photos.add(bean);
                    Intent intent = new Intent(getActivity(), SeeBigImageActivity.class);
                    com.google.gson.Gson gson = new com.google.gson.Gson();
                    String imgListJson = gson.toJson(photos);
                    intent.putExtra("extras_local_photo_bean", imgListJson);
                    intent.putExtra("extras_local_position", i);
                    intent.putExtra("extras_show_tips", false);
                    startActivity(intent);
                }
                break;
            case R.id.btnLoginNow:
                startActivity(new Intent(getActivity(), LoginActitvity.class));
                break;
            // The five order buttons open OrderAllListActivity and differ only in extras_index: 0
            // for orderToBepay, 1 for orderToBeShipped, 2 for orderToBeReceover, 3 for
            // orderToBeComment and 4 for orderToBeReturn.
            case R.id.orderToBepay:
                if (UserManager.requireLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderAllListActivity.class);
                    intent.putExtra("extras_index", 0);
                    startActivity(intent);
                }
                break;
            case R.id.orderToBeShipped:
                if (UserManager.requireLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderAllListActivity.class);
                    intent.putExtra("extras_index", 1);
                    startActivity(intent);
                }
                break;
            case R.id.orderToBeReceover:
                if (UserManager.requireLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderAllListActivity.class);
                    intent.putExtra("extras_index", 2);
                    startActivity(intent);
                }
                break;
            case R.id.orderToBeComment:
                if (UserManager.requireLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderAllListActivity.class);
                    intent.putExtra("extras_index", 3);
                    startActivity(intent);
                }
                break;
            case R.id.orderToBeReturn:
                if (UserManager.requireLogin(getActivity())) {
                    Intent intent = new Intent(getActivity(), OrderAllListActivity.class);
                    intent.putExtra("extras_index", 4);
                    startActivity(intent);
                }
                break;
            // All orders opens OrderListActivity, a different screen from the five buttons above,
            // with no index extra.
            case R.id.btnOrderALl:
                if (UserManager.requireLogin(getActivity())) {
                    Intent orderAllIntent = new Intent(getActivity(), OrderListActivity.class);
                    startActivity(orderAllIntent);
                }
                break;
            case R.id.fenxiao:
                // is_distribution_user is tested first, so a user with both flags opens
                // FenXiaoHomeActivity. A user with neither flag gets no screen, and
                // refreshUserInfo hides fenxiaoArea for such users.
                if (UserManager.requireLogin(getActivity())) { 
                    if(UserManager.getUser().is_distribution_user) {
                        startActivity(new Intent(getActivity(), FenXiaoHomeActivity.class));
                    } else if(UserManager.getUser().is_distribution_store_user) {
                        startActivity(new Intent(getActivity(), FenXiaoOfflineHomeActivity.class));
                    }
                }
                break;
            case R.id.btnAddress:
                if (UserManager.requireLogin(getActivity())) {
                    Intent addressIntent = new Intent(getActivity(), AddressActivity.class);
                    startActivity(addressIntent);
                }
                break;
            case R.id.btnCollect:
                if (UserManager.requireLogin(getActivity())) {
                    Intent collectIntent = new Intent(getActivity(), CollectActivity.class);
                    startActivity(collectIntent);
                }
                break;
            case R.id.btnAfterSaleServer:
                Intent afterSaleIntent = new Intent(getActivity(), SaleServerActivity.class);
                startActivity(afterSaleIntent);
                break;
            case R.id.btnSetting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.tvName:
                if (UserManager.requireLogin(getActivity())) {
                    Intent rankIntent = new Intent(getActivity(), UserRankActivity.class);
                    startActivity(rankIntent);
    
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode:"+requestCode);
        Logger.info("resultCode:"+resultCode);
        // Request code 1024 or 11111 together with RESULT_OK repaints the login state; any other
        // code or a cancelled result is only logged.
        if(requestCode == 1024 &&
                resultCode == Activity.RESULT_OK) {
            refreshLoginState();
        }
        if(requestCode == 11111 &&
                resultCode == Activity.RESULT_OK) {
            refreshLoginState();
        }
    }
    
    /**
     * Switches between the user-info layout and the login prompt by UserManager.isLoggedIn and,
     * when logged in, starts a server fetch. It runs from onCreateView, loadData, onResume and
     * onActivityResult, so one appearance of the screen can start more than one request.
     */
    private void refreshLoginState() {
        if(UserManager.isLoggedIn()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            loginNowLayout.setVisibility(View.GONE);
            loadUserInfo();
        } else {
            userInfoLayout.setVisibility(View.GONE);
            loginNowLayout.setVisibility(View.VISIBLE);
            fenxiaoArea.setVisibility(View.GONE);
        }
        // Runs in both branches and paints at once from the stored user; when logged in, the
        // server reply later repaints through UserInfoResponseHandler.
        refreshUserInfo();
    }
    
    /**
     * Reads only the user stored in UserManager and makes no request, so the response handler and
     * the broadcast receiver can both call it to repaint.
     */
    private void refreshUserInfo() {
        UserBean userBean = UserManager.getUser();
        if(userBean != null) {
            if(!TextUtils.isEmpty(userBean.user_avatar)) {
                // The avatar is drawn rounded at 80 dp converted to pixels; an empty URL falls
                // back to the bundled sample avatar.
                ImageLoaderHelper.displayRounded(userBean.user_avatar, avatarButton,
                        (int)DensityUtils.dpToPx(80, getActivity()));
            } else {
                ImageLoaderHelper.displayRounded(
                        ImageLoaderHelper.toDrawableUri(R.drawable.sample_avatar), avatarButton,
                        (int)DensityUtils.dpToPx(80, getActivity()));
            }
            
            userNameView.setText(userBean.user_name);
            // user_integral fills the user_center_integral format string.
            pointsView.setText(String.format(getString(R.string.user_center_integral), userBean.user_integral));
            UserManager.setBigVipIcon(vipLevelView, userBean.user_rank);
            
            if(userBean.is_bind) {
                phoneBindIcon.setVisibility(View.VISIBLE);
            } else {
                phoneBindIcon.setVisibility(View.GONE);
                
            }
            if(userBean.is_yinyuejia) {
                inmanerIcon.setVisibility(View.VISIBLE);
            } else {
                inmanerIcon.setVisibility(View.GONE);
            }
                      
            // Each count goes through setBadgeNumber, so zero hides that badge and any positive
            // count shows it.
            setBadgeNumber(cashCouponNumView, userBean.coupon_number);
            setBadgeNumber(discountCouponNumView, userBean.vouchers_number);
            setBadgeNumber(orderToPayNumView, userBean.unpaid_order);
            setBadgeNumber(orderToShipNumView, userBean.unshipped_order);
            setBadgeNumber(orderToReceiveNumView, userBean.unreceived_order);
            setBadgeNumber(orderToCommentNumView, userBean.uncommented_order);
            setBadgeNumber(orderToReturnNumView, userBean.returned_order);
            
            // The distribution area shows when either flag is set. The label 线下分销收益 goes only to a
            // store user who is not also a distribution user, so with both flags true the label
            // 线上分销收益 is set. This matches onClick, which checks for the online screen first.
            if(userBean.is_distribution_user || userBean.is_distribution_store_user) {
                fenxiaoArea.setVisibility(View.VISIBLE);
                if (userBean.is_distribution_store_user && !userBean.is_distribution_user) {
                    fenxiaoButton.setText("线下分销收益");
                } else if (userBean.is_distribution_user) {
                    fenxiaoButton.setText("线上分销收益");
                }
                // The tips view shows only while has_new_order is true.
                if(userBean.has_new_order) {
                    fenxiaoTipsView.setVisibility(View.VISIBLE);
                } else {
                    fenxiaoTipsView.setVisibility(View.GONE);
                }
            } else {
                fenxiaoArea.setVisibility(View.GONE);
            }
            
        } else {
            // With no stored user, every badge is made INVISIBLE, which keeps its space, and the
            // distribution area is removed with GONE.
            orderToCommentNumView.setVisibility(View.INVISIBLE);
            orderToReceiveNumView.setVisibility(View.INVISIBLE);
            orderToPayNumView.setVisibility(View.INVISIBLE);
            orderToReturnNumView.setVisibility(View.INVISIBLE);
            orderToShipNumView.setVisibility(View.INVISIBLE);
            discountCouponNumView.setVisibility(View.INVISIBLE);
            cashCouponNumView.setVisibility(View.INVISIBLE);
            fenxiaoArea.setVisibility(View.GONE);
        }
        
    }

    /**
     * Looks up every field from cachedRootView. It must run after inflation and before anything reads
     * these fields.
     */
    private void bindViews() {
        userInfoLayout = (LinearLayout) findViewById(R.id.linUserInfo);
        avatarButton   = (ImageButton)  findViewById(R.id.avatar);
        userNameView   = (TextView)     findViewById(R.id.userName);
        vipLevelView   = (ImageView)    findViewById(R.id.vipLevel);
        phoneBindIcon  = (ImageView)    findViewById(R.id.phoneBind);
        inmanerIcon   = (ImageView)    findViewById(R.id.inmaner);
        pointsView = (TextView) findViewById(R.id.points);
        
        loginNowLayout = (LinearLayout) findViewById(R.id.linLoginNow);
        loginNowButton = (Button) findViewById(R.id.btnLoginNow);
        
        orderToPayButton = (Button) findViewById(R.id.orderToBepay);
        orderToPayNumView = (TextView) findViewById(R.id.orderToBepayNum);
        orderToShipButton = (Button) findViewById(R.id.orderToBeShipped);
        orderToShipNumView = (TextView) findViewById(R.id.orderToBeShippedNum);
        orderToReceiveButton = (Button) findViewById(R.id.orderToBeReceover);
        orderToReceiveNumView = (TextView) findViewById(R.id.orderToBeReceoverNum);
        orderToCommentButton = (Button) findViewById(R.id.orderToBeComment);
        orderToCommentNumView = (TextView) findViewById(R.id.orderToBeCommentNum);
        orderToReturnButton = (Button) findViewById(R.id.orderToBeReturn);
        orderToReturnNumView = (TextView) findViewById(R.id.orderToBeReturnNum);
        allOrdersButton = (Button) findViewById(R.id.btnOrderALl);
        
        cashCouponButton = (Button) findViewById(R.id.btnCashCoupon);
        cashCouponNumView = (TextView) findViewById(R.id.cashCouponNum);
        discountCouponButton = (Button) findViewById(R.id.btnDiscountCoupon);
        discountCouponNumView = (TextView) findViewById(R.id.discountCouponNum);
        
        fenxiaoArea = (RelativeLayout) findViewById(R.id.fenxiaoArea);
        fenxiaoButton = (Button) findViewById(R.id.fenxiao);
        fenxiaoTipsView = (TextView) findViewById(R.id.fenxiaoTips);
        
        addressButton = (Button) findViewById(R.id.btnAddress);
        collectButton = (Button) findViewById(R.id.btnCollect);
        afterSaleButton = (Button) findViewById(R.id.btnAfterSaleServer);
        settingButton = (Button) findViewById(R.id.btnSetting);
        
    }
    
    /**
     * Searches only the cached root view, so it returns null for every id before cachedRootView is set.
     */
    private View findViewById(int id) {
        return cachedRootView.findViewById(id);
    }

    /**
     * Handles the reply to the request started by loadUserInfo. ApiCallback's own onDo runs first,
     * and then the JSON body is mapped onto a UserBean with Gson.
     */
    private class UserInfoResponseHandler extends ApiCallback {
        public UserInfoResponseHandler(Context context) {
            super(context);
        }
        @Override
        public void onDo(JSONObject json) {
            super.onDo(json);
            // Any exception in parsing, saving or repainting is caught and printed, not passed
            // back to the caller.
            try {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                UserBean bean = gson.fromJson(json.toString(), UserBean.class);
                UserBean localBean = UserManager.getUser();
                Logger.info("response.toString():" + json.toString());
                if (null != bean) {
                    // is_union and is_bind are taken from the stored user, so the response's
                    // values for these two fields are replaced before saving.
                    bean.is_union = localBean.is_union;
                    bean.is_bind = localBean.is_bind;
                    // The user is saved before refreshUserInfo because that method reads the user
                    // back from UserManager instead of taking this bean.
                    UserManager.saveUser(bean);
                    refreshUserInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadUserInfo() {
        // Each call builds a new handler bound to the current activity.
        RequestHandle requestHandle = ApiRequests.getUserInfo(getActivity(), 
                new UserInfoResponseHandler(getActivity()));
        // The request handle is passed to the base fragment's addRequestHandle.
        addRequestHandle(requestHandle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics library can pair the start
        // and end of this page.
        MobclickAgent.onPageStart("用户中心");
        
        // Repaints on every resume. This also covers returning from LoginActitvity: btnLoginNow
        // starts it without a request code, so onActivityResult never sees its result.
        refreshLoginState();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("用户中心");
    }

    /**
     * @Description:设置提示条数
     */
    private void setBadgeNumber(TextView view, int num) {
        // Counts of zero or below hide the badge with INVISIBLE. A count from 1 to 9 uses the
        // round bg_tips_green background, and 10 or more uses the wider ic_tips_green_long one.
        // For example, 7 shows on the round badge and 12 on the wide one; the text is always the
        // plain number.
        if (num > 0) {
            view.setVisibility(View.VISIBLE);
            if (num < 10) {
                view.setBackgroundResource(R.drawable.bg_tips_green);
                view.setText(String.valueOf(num));
            } else {
                view.setBackgroundResource(R.drawable.ic_tips_green_long);
                view.setText(String.valueOf(num));
            }
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Registered with a filter for the same action string, so the check in onReceive matches every
     * intent it gets. It repaints from the stored user only, makes no server request, and does
     * nothing while no user is stored.
     */
    private class UserInfoChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("cn.evmerix.inman.action.user_information_change")) {
                if(UserManager.getUser() != null) {
                    refreshUserInfo();
                }
            }
        }
        
    }
}
