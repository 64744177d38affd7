/*
 * Hosts the app's five main tabs in a pager that cannot be swiped and keeps the pager in step with
 * a bottom radio group, with unread-count badges on the shop cart and community tabs. onCreate
 * builds the fragments and pager and registers one receiver for several app broadcasts. It then
 * picks between the first-run guide and a timed loading screen. A broadcast either redraws a badge
 * at once or sets a pending flag that onResume acts on, so a tab jump asked for elsewhere happens
 * when this activity comes back to the front. Each resume also requests home statistics, and the
 * response stores counters in HomeNavigator, CommunityEvents and ShopCartHelper and redraws the
 * badges.
 */
package cn.evmerix.inman.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.address.AddressSyncTask;
import cn.evmerix.inman.address.RegionDao;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.HomeCountBean;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.e.CommunityEvents;
import cn.evmerix.inman.e.HomeNavigator;
import cn.evmerix.inman.e.ShopCartHelper;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.ui.fragment.CategoryFragment;
import cn.evmerix.inman.ui.fragment.CommunityFragment;
import cn.evmerix.inman.ui.fragment.HomeFragment;
import cn.evmerix.inman.ui.fragment.ShopCartFragment;
import cn.evmerix.inman.ui.fragment.UserCenterFragment;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.view.CustomViewPager;
import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Main Activity
 */
public class MainAcitvity extends FragmentActivity implements HomeFragment.HomeActionListener {
    LinearLayout contentLayout;
    CustomViewPager viewPager;
    ImageView loadingView;
    private RadioGroup mainRadioGroup;
    RadioButton homeRadio;
    RadioButton communityRadio;
    RadioButton categoryRadio;
    RadioButton shopCartRadio;
    RadioButton personRadio;

    private TextView shopCartCountView;
    private TextView communityCountView;

    private Context context;

    private long lastBackPressTime = 0;

    /**
     * Page fragments by tab position: 0 home, 1 community, 2 category, 3 shop cart, 4 user center.
     * MainPagerAdapter and onActivityResult both rely on this order.
     */
    private List<Fragment> fragments;

    List<RadioButton> radioButtons;

    /**
     * Only the length of this array is read, as the pager's page count of 5. Its order matches the
     * fragments and radioButtons lists.
     */
    private int[] titles = {
            R.string.home, R.string.community, R.string.category, R.string.shop_cart, R.string.person
    };

    private void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.linContent);
        viewPager = (CustomViewPager) findViewById(R.id.vpContent);
        mainRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        homeRadio = (RadioButton) findViewById(R.id.radio_home);
        communityRadio = (RadioButton) findViewById(R.id.radio_community);
        categoryRadio = (RadioButton) findViewById(R.id.radio_category);
        shopCartRadio = (RadioButton) findViewById(R.id.radio_shopcart);
        personRadio = (RadioButton) findViewById(R.id.radio_person);
        shopCartCountView = (TextView) findViewById(R.id.tvShopCartCount);
        communityCountView = (TextView) findViewById(R.id.tvCommunityCount);
        loadingView = (ImageView) findViewById(R.id.imgvLoading);
    }

    /**
     * Community sub-tab sent through CommunityEvents.sendGoTo: 0 from onPartyClick, 1 from
     * onNearClick and 2 from onBroadcastClick. It stays -1 until one of these runs.
     */
    public int selectedTab = -1;
    /**
     * Set by the receiver and cleared in onResume once the jump to the shop cart page or the
     * nearby community tab has been made.
     */
    boolean gotoShopCartPending = false;
    boolean gotoNearPending = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        bindViews();
        fragments = new ArrayList<>();
        radioButtons = new ArrayList<>();
        context = this;
        // initFragments must run after bindViews, because it wires the pager and radio buttons
        // found there, and after both lists above are created.
        initFragments();

        // The same receiver instance is registered for all six actions. onReceive tells them apart
        // by the action string, and onDestroy unregisters it once.
        messageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter("cn.evmerix.inman.action.login");
        registerReceiver(messageReceiver, filter);
        filter = new IntentFilter("cn.evmerix.inman.action.OGOUTlogout");
        registerReceiver(messageReceiver, filter);
        filter = new IntentFilter("cn.evmerix.inman.action.shopcart.change");
        registerReceiver(messageReceiver, filter);
        filter = new IntentFilter("cn.evmerix.inman.action.goto.shopcart");
        registerReceiver(messageReceiver, filter);
        filter = new IntentFilter("cn.evmerix.inman.action.user_message_cont_change");
        registerReceiver(messageReceiver, filter);
        filter = new IntentFilter("cn.evmerix.inman.action.goto.near");
        registerReceiver(messageReceiver, filter);

        // A limit of 5 keeps every other page alive while one is shown, so switching tabs does not
        // recreate a fragment.
        viewPager.setOffscreenPageLimit(5);

        UmengUpdateAgent.update(this);

        // Any failure here is printed and ignored, so region setup cannot stop the activity from
        // opening.
        try {
            new RegionDao(context).checkAndStartInsertService(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Handler handler = new Handler();
        //Splash
        int versionCode = DensityUtils.getVersionCode(context);
        // The stored versionCode defaults to 0, so a first install or an upgrade to a higher code
        // shows the guide once and hides the loading view at once. Otherwise
        // MainLoadingDismissRunnable runs after 2000 ms.
        if (versionCode > InManApplication.getPreferences().getInt("versionCode", 0)) {
            InManApplication.getPreferences().edit().putInt("versionCode", versionCode).commit();
            startActivity(new Intent(context, FirstLoadingGuideActivity.class));
            loadingView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            handler.postDelayed(new MainLoadingDismissRunnable(this), 2000);
        }

        String aliasCache = InManApplication.getPreferences().getString("jpush_alias", "");
        // When no user is logged in but a push alias is still cached, the alias is set to an empty
        // string, and MainAliasCallback receives the result.
        if (!UserManager.isLoggedIn() && !TextUtils.isEmpty(aliasCache)) {
            JPushInterface.setAlias(context, "", new MainAliasCallback(this));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results go only to the user center page at index 4. Any exception, such as a missing
            // fragment, is printed and swallowed.
            fragments.get(4).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The try block keeps an exception from unregistering from escaping onDestroy.
            if (messageReceiver != null) {
                unregisterReceiver(messageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MessageReceiver messageReceiver;

    class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // The address sync runs only if the user is already logged in when the login broadcast
            // arrives. It is given the activity's context, not the receiver's.
            if ("cn.evmerix.inman.action.login".equals(intent.getAction())) {
                try {
                    if (UserManager.isLoggedIn()) {
                        AddressSyncTask task = new AddressSyncTask(context, null);
                        task.execute();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("cn.evmerix.inman.action.OGOUTlogout".equals(intent.getAction())) {
            }
            if ("cn.evmerix.inman.action.user_message_cont_change".equals(intent.getAction())) {
                // The badge reads the stored count rather than an intent extra, so a sender must
                // update CommunityEvents before broadcasting.
                updateCommunityBadge(CommunityEvents.getUserMessageCount());
            }
            if ("cn.evmerix.inman.action.shopcart.change".equals(intent.getAction())) {
                Logger.info("ACTION_SHOPCART_CHANGE");
                Logger.info("ShopCartHellper.getShopCartNum():" + ShopCartHelper.getShopCartNum());
                // Like the community badge, this reads the stored count. HomeCountCallback sets
                // that count before it sends this broadcast.
                updateShopCartBadge(ShopCartHelper.getShopCartNum());
            }
            if ("cn.evmerix.inman.action.goto.shopcart".equals(intent.getAction())) {
                Logger.info("ACTION_GO_TO_SHOP_CHAR");
                // Only a flag is set here; onResume makes the actual page change.
                gotoShopCartPending = true;
            }

            if ("cn.evmerix.inman.action.goto.near".equals(intent.getAction())) {
                Logger.info("ACTION_GO_TO_NEAR");
                gotoNearPending = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The badges are drawn first from the stored counts and drawn again when the statistics
        // response arrives.
        loadHomeCount();
        Logger.info("ShopCartHellper.getShopCartNum():" + ShopCartHelper.getShopCartNum());
        updateShopCartBadge(ShopCartHelper.getShopCartNum());
        updateCommunityBadge(CommunityEvents.getUserMessageCount());

        //location
        LocationHelper.startLocating(context);

        // Pending jumps are applied after the statistics request starts. Page 3 is the shop cart,
        // and the near jump goes through onNearClick to the community page.
        if (gotoShopCartPending) {
            viewPager.setCurrentItem(3, false);
            gotoShopCartPending = false;
        }
        if (gotoNearPending) {
            onNearClick();
            gotoNearPending = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void loadHomeCount() {
        // With no saved location, the statistics are requested for a fixed default city. Otherwise
        // the saved city is used.
        LocationBean location = LocationHelper.getSavedLocation();
        Logger.info(new com.google.gson.Gson().toJson(location));
        if (location != null) {
            Logger.info("requsetRefresh");
            ApiRequests.getHomeStatistics(context, location.city, new HomeCountCallback(context));
        } else {
            ApiRequests.getHomeStatistics(context, "广州市", new HomeCountCallback(context));
        }
    }

    class HomeCountCallback extends ApiCallback {
        public HomeCountCallback(Context context) {
            super(context);
        }

        @Override
        public void onDo(JSONObject response) {
            super.onDo(response);
            try {
                Logger.info("requsetRefresh on do:" + response.toString());
                // The counters are stored for every user. The cart count, its broadcast and the
                // user refresh happen only when a user is logged in.
                HomeCountBean countBean = new com.google.gson.Gson().fromJson(response.toString(), HomeCountBean.class);
                if (countBean != null) {
                    Logger.info(new com.google.gson.Gson().toJson(countBean));
                    HomeNavigator.setHomeBroadcastCount(countBean.broadcast_num);
                    HomeNavigator.setHomeCommentCount(countBean.comment_num);
                    HomeNavigator.setHomeNearbyCount(countBean.nearby_num);
                    CommunityEvents.setSystemMessageCount(countBean.sys_msg);
                    CommunityEvents.setUserMessageCount(countBean.yinyuehui_unread_message);
                    if (UserManager.isLoggedIn()) {
                        // Storing the cart count and then broadcasting the change lets this
                        // activity's own receiver redraw the shop cart badge through
                        // updateShopCartBadge.
                        ShopCartHelper.setShopCartNum(countBean.cart);
                        ShopCartHelper.sendShopCartChanged(MainAcitvity.this.context);
                        Logger.info("bean.cart" + countBean.cart);
                        updateCommunityBadge(countBean.yinyuehui_unread_message);
                        UserManager.refreshUser(MainAcitvity.this.context);
                    }
                }
            } catch (Exception e) {
                // Any parse or update error is printed and dropped. Counters set before the error
                // keep their new values.
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFail(String errorInfo) {
            super.onFail(errorInfo);
            Logger.info("info" + errorInfo);
        }
    }

    private void initFragments() {
        // Each position reuses the fragment the manager restored after a recreation, if there is
        // one, so this list holds the same instances the pager shows.
        fragments.add(restoredOr(0, new HomeFragment()));
        fragments.add(restoredOr(1, new CommunityFragment()));
        fragments.add(restoredOr(2, new CategoryFragment()));
        fragments.add(restoredOr(3, new ShopCartFragment()));
        fragments.add(restoredOr(4, new UserCenterFragment()));

        radioButtons.add(homeRadio);
        radioButtons.add(communityRadio);
        radioButtons.add(categoryRadio);
        radioButtons.add(shopCartRadio);
        radioButtons.add(personRadio);

        // Paging is disabled, so pages change only through setCurrentItem, called from the pending
        // jumps, the home shortcut callbacks or elsewhere.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        viewPager.setPagingEnabled(false);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the checked radio button in step with the page. Opening the community page
                // also hides its badge until the next badge update.
                switch (i) {
                    case 0: {
                        homeRadio.setChecked(true);
                    }
                    break;
                    case 1: {
                        communityRadio.setChecked(true);
                        communityCountView.setVisibility(View.GONE);
                    }
                    break;
                    case 2: {
                        categoryRadio.setChecked(true);
                    }
                    break;
                    case 3: {
                        shopCartRadio.setChecked(true);
                    }
                    break;
                    case 4: {
                        personRadio.setChecked(true);
                    }
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Home is checked only after the listener is attached.
        mainRadioGroup.setOnCheckedChangeListener(new MainTabCheckListener(this));

        homeRadio.setChecked(true);
    }

    /**
     * Returns the page fragment the fragment manager restored for this position, or the given new
     * one when none was restored.
     */
    private Fragment restoredOr(int position, Fragment fresh) {
        // The tag has the form FragmentPagerAdapter uses for its fragments, built from the pager
        // view id and the position. For example, position 3 ends in ":3".
        Fragment restored = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + viewPager.getId() + ":" + position);
        return restored != null ? restored : fresh;
    }

    @Override
    public void onPartyClick() {
        // Each home shortcut broadcasts the community sub-tab to show and then switches to the
        // community page at index 1.
        selectedTab = 0;
        CommunityEvents.sendGoTo(context, selectedTab);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onBroadcastClick() {
        selectedTab = 2;
        CommunityEvents.sendGoTo(context, selectedTab);
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onNearClick() {
        selectedTab = 1;
        CommunityEvents.sendGoTo(context, selectedTab);
        viewPager.setCurrentItem(1);
    }

    class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the prebuilt fragment, so the adapter never creates pages itself. getCount
            // keeps positions within the five entries.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation instead of finishing. The positive button hands off to
        // MainExitDialogListener, and the negative button only closes the dialog.
        Logger.info("onBackPressed");
        final String leaveNotyWhenPageInfo = "您确定要退出示例官方应用？";
        final String LEAVE_MODE_WHEN_OTHER = "退出";
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(leaveNotyWhenPageInfo);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton(LEAVE_MODE_WHEN_OTHER, new MainExitDialogListener(this));
        builder.show();
    }

    private void updateShopCartBadge(int count) {
        Logger.info("setShopCartTIps:" + count);
        // A count of 0 or less hides the badge. 1 to 9 uses the short red background and 10 or
        // more the long one; for example, 12 shows the long style with the text 12.
        if (count > 0) {
            shopCartCountView.setVisibility(View.VISIBLE);
            if (count < 10)
                shopCartCountView.setBackgroundResource(R.drawable.bg_tips_red);
            else
                shopCartCountView.setBackgroundResource(R.drawable.ic_tips_red_long);
            shopCartCountView.setText(String.valueOf(count));
        } else {
            shopCartCountView.setVisibility(View.GONE);
        }
    }

    private void updateCommunityBadge(int count) {
        Logger.info("mTvCommunityCount:" + count);
        // Same rule as the shop cart badge: 3 shows a short red badge reading 3, 15 the long one,
        // and 0 hides it.
        if (count > 0) {
            communityCountView.setVisibility(View.VISIBLE);
            if (count < 10)
                communityCountView.setBackgroundResource(R.drawable.bg_tips_red);
            else
                communityCountView.setBackgroundResource(R.drawable.ic_tips_red_long);
            communityCountView.setText(String.valueOf(count));
        } else {
            communityCountView.setVisibility(View.GONE);
        }
    }
}
