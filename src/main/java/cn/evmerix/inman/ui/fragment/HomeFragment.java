/*
 * Builds and drives the shop home screen: a banner carousel, twelve category shortcuts, three
 * promo tiles, fixed entry tiles and three community counters. onCreateView inflates the layout
 * once, renders any JSON cached under the "home" preference key, then requests fresh data for the
 * saved location's city. HomeDataCallback stores the parsed HomeBean in homeBean, writes it back
 * to that key and calls applyHomeData. homeBean is the state shared by rendering, the banner
 * adapter and the promo click handler, so it may be null until cached or network data arrives.
 * Clicks either open activities directly or, for the three counters, go to the host activity
 * through HomeActionListener, which onAttach requires.
 */
package cn.evmerix.inman.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evmerix.inman.InManApplication;
import cn.evmerix.inman.R;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.HomeBean;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.e.HomeNavigator;
import cn.evmerix.inman.std.StdLoadingActivity;
import cn.evmerix.inman.ui.CategoryActivity;
import cn.evmerix.inman.ui.FeedBackActivity;
import cn.evmerix.inman.ui.PointStoreActivity;
import cn.evmerix.inman.ui.PuquActivity;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.ui.goods.GoodsListActivity;
import cn.evmerix.inman.ui.goods.HotGoodsActivity;
import cn.evmerix.inman.ui.goods.NewGoodCategoryActivity;
import cn.evmerix.inman.ui.order.OrderAllListActivity;
import cn.evmerix.inman.ui.presellActivity;
import cn.evmerix.inman.util.AppConstants;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.view.BaseSquareImageView;
import cn.evmerix.inman.view.TopicImageButton;

import com.google.gson.Gson;
import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Callbacks the host activity must implement; onClick forwards the party, broadcast and nearby
     * counter taps here instead of starting activities itself.
     */
    public interface HomeActionListener {
        void onPartyClick();

        void onBroadcastClick();

        void onNearClick();
    }

    /**
     * Set in onAttach from the host activity, so it is not null afterwards: a host that lacks the
     * interface makes onAttach throw.
     */
    private HomeActionListener actionListener;

    /**
     * Kept across onCreateView calls so the inflated hierarchy, loaded images and listeners
     * survive when the fragment's view is recreated.
     */
    private View rootView;

    private AutoCompleteTextView searchText;

    private ImageButton categoryHeadButton;

    ViewPager bannerPager;

    private IconPageIndicator bannerIndicator;

    /**
     * Holds the same twelve buttons as iconButton1 to iconButton12, indexed 0 to 11, so
     * applyHomeData can pair button i with category_list entry i.
     */
    private ImageButton[] categoryButtons;

    private BannerPagerAdapter bannerAdapter;

    private TextView partyText;
    private LinearLayout partyLayout;
    private TextView broadcastNumText;
    private LinearLayout broadcastLayout;
    private TextView nearNumText;
    private LinearLayout nearLayout;

    private BaseSquareImageView puquImage;
    private BaseSquareImageView logisticsImage;
    private BaseSquareImageView gameImage;
    private BaseSquareImageView feedBackImage;

    private SelectableRoundedImageView newImage;
    private ImageView hotImage;

    public static final int AUTO_SCROLL_DELAY = 7000;

    TopicImageButton topicButton;

    private SelectableRoundedImageView gameEntryImage;

    private Button categoryButton;

    /**
     * Created on the first applyHomeData and reused afterwards, so the single timerTask is
     * scheduled at most once; onDestroy cancels it.
     */
    private Timer timer;
    private TimerTask timerTask;

    Handler handler = new Handler();

    /**
     * Read once in onCreateView; its city is sent with every home request.
     */
    private LocationBean location;

    private boolean initialized = false;

    /**
     * Latest home data, from the cache or the server; it stays null until one of them parses, and
     * onResume checks for null to retry loading.
     */
    HomeBean homeBean;

    private ImageView pointStoreHotTip;

    private ImageView gameTipsImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On recreation the kept view may still belong to the previous container, and a View can
        // have only one parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);

            return rootView;
        } else {
            // Read before inflating so cached data can fill the screen at once while the network
            // request is in flight.
            String cachedData = InManApplication.getPreferences().getString("home", "");

            rootView = inflater.inflate(R.layout.fragment_home, container,
                    false);
            initViews();

            // Must follow initViews, which assigns the iconButton fields that this copies into the
            // array.
            initCategoryButtons();

            categoryHeadButton.setOnClickListener(this);
            categoryButton.setOnClickListener(this);


            location = LocationHelper.getSavedLocation();

            // Banner height follows screen width at a fixed ratio, truncated to int; a 1080 px
            // wide screen gives 1080 × 0.431 = 465.48, so 465 px.
            int ratioHeight = (int) (DensityUtils.getDisplayMetrics(getActivity()).widthPixels * 0.431);
            ViewGroup.LayoutParams params = bannerPager.getLayoutParams();
            params.height = ratioHeight;
            bannerPager.setLayoutParams(params);

            bannerAdapter = new BannerPagerAdapter(getChildFragmentManager());
            bannerPager.setAdapter(bannerAdapter);

            bannerIndicator.setViewPager(bannerPager);

            // Not focusable, so a tap reaches the click listener instead of opening the keyboard
            // here.
            searchText.setFocusable(false);

            searchText.setOnClickListener(new HomeSearchClickListener(HomeFragment.this));

            // Created now but only scheduled once applyHomeData runs, so auto-scroll starts after
            // the first data is shown.
            timerTask = new HomeBannerTimerTask(HomeFragment.this);

            bannerPager.setOnTouchListener(new HomeSlideTouchListener(
                    HomeFragment.this));

            bannerIndicator
                    .setOnPageChangeListener(new HomePageChangeListener(HomeFragment.this));

            // Cached JSON is rendered first, then loadHomeData always asks the server for a fresh
            // copy, which replaces homeBean and the cache when it arrives.
            if (!TextUtils.isEmpty(cachedData)) {
                Logger.info(cachedData);
                homeBean = new Gson().fromJson(cachedData, HomeBean.class);
                if (homeBean != null)
                    applyHomeData();
            }
            loadHomeData();

            return rootView;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Casting here makes a missing interface fail as soon as the fragment is attached rather
        // than on the first counter tap.
        try {
            actionListener = (HomeActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("need to interface callback");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A Timer thread keeps running until cancelled; timer is still null if no data was ever
        // applied, hence the check.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counters are refreshed from HomeNavigator's values on every resume, then overwritten
        // with server counts whenever applyHomeData runs.
        updateStats(HomeNavigator.getHomeBroadcastCount(),
                HomeNavigator.getHomeCommentCount(),
                HomeNavigator.getHomeNearbyCount());
        // Retries loading when neither the cache nor an earlier request produced data.
        if (homeBean == null)
            loadHomeData();

        // Paired with onPageEnd in onPause so analytics records time spent on this page.
        MobclickAgent.onPageStart("首页");

        // The game tip badge is only shown to signed-in users, reflecting the pass flag saved on
        // the stored user.
        if (UserManager.isLoggedIn()) {
            gameTipsImage.setVisibility(View.VISIBLE);
            updateGameTips(UserManager.getUser().is_pass);
        } else {
            gameTipsImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    /**
     * Looks up every view and registers this fragment as their click listener; each id handled in
     * onClick is wired here.
     */
    private void initViews() {
        searchText = (AutoCompleteTextView) rootView.findViewById(R.id.autoTvSearch);
        categoryHeadButton = (ImageButton) rootView.findViewById(R.id.imgbCategoryHead);
        bannerPager = (ViewPager) rootView.findViewById(R.id.vpHomePromo);
        bannerIndicator = (IconPageIndicator) rootView
                .findViewById(R.id.indicatorHome);

        newImage = (SelectableRoundedImageView) rootView
                .findViewById(R.id.imgbNew);
        hotImage = (ImageView) rootView.findViewById(R.id.imgbHot);
        gameEntryImage = (SelectableRoundedImageView) rootView
                .findViewById(R.id.imgbGame);

        iconButton1 = (ImageButton) rootView.findViewById(R.id.imgbT_home_1);
        iconButton2 = (ImageButton) rootView.findViewById(R.id.imgbT_home_2);
        iconButton3 = (ImageButton) rootView.findViewById(R.id.imgbT_home_3);
        iconButton4 = (ImageButton) rootView.findViewById(R.id.imgbT_home_4);
        iconButton5 = (ImageButton) rootView.findViewById(R.id.imgbT_home_5);
        iconButton6 = (ImageButton) rootView.findViewById(R.id.imgbT_home_6);
        iconButton7 = (ImageButton) rootView.findViewById(R.id.imgbT_home_7);
        iconButton8 = (ImageButton) rootView.findViewById(R.id.imgbT_home_8);
        iconButton9 = (ImageButton) rootView.findViewById(R.id.imgbT_home_9);
        iconButton10 = (ImageButton) rootView.findViewById(R.id.imgbT_home_10);
        iconButton11 = (ImageButton) rootView.findViewById(R.id.imgbT_home_11);
        iconButton12 = (ImageButton) rootView.findViewById(R.id.imgbT_home_12);

        categoryButton = (Button) rootView.findViewById(R.id.btnCategory);

        partyText = (TextView) rootView.findViewById(R.id.tvParty1);
        broadcastNumText = (TextView) rootView
                .findViewById(R.id.tvBroadcastNum);
        nearNumText = (TextView) rootView.findViewById(R.id.tvNearNum);

        partyLayout = (LinearLayout) rootView.findViewById(R.id.linParty);
        broadcastLayout = (LinearLayout) rootView
                .findViewById(R.id.linBroadcast);
        nearLayout = (LinearLayout) rootView.findViewById(R.id.linNear);

        puquImage = (BaseSquareImageView) rootView.findViewById(R.id.imgvPuqu);
        logisticsImage = (BaseSquareImageView) rootView
                .findViewById(R.id.imgvLogistics);
        gameImage = (BaseSquareImageView) rootView.findViewById(R.id.imgvGame);
        feedBackImage = (BaseSquareImageView) rootView
                .findViewById(R.id.imgvFeedBack);

        topicButton = (TopicImageButton) rootView.findViewById(R.id.imgbTopic);

        pointStoreHotTip = (ImageView) rootView
                .findViewById(R.id.pointStroeHot);

        gameTipsImage = (ImageView) rootView.findViewById(R.id.stdGameTips);

        puquImage.setOnClickListener(this);
        logisticsImage.setOnClickListener(this);

        gameImage.setOnClickListener(this);
        feedBackImage.setOnClickListener(this);
        topicButton.setOnClickListener(this);

        iconButton1.setOnClickListener(this);
        iconButton2.setOnClickListener(this);
        iconButton3.setOnClickListener(this);
        iconButton4.setOnClickListener(this);
        iconButton5.setOnClickListener(this);
        iconButton6.setOnClickListener(this);
        iconButton7.setOnClickListener(this);
        iconButton8.setOnClickListener(this);
        iconButton9.setOnClickListener(this);
        iconButton10.setOnClickListener(this);
        iconButton11.setOnClickListener(this);
        iconButton12.setOnClickListener(this);

        categoryButton.setOnClickListener(this);

        partyLayout.setOnClickListener(this);
        broadcastLayout.setOnClickListener(this);
        nearLayout.setOnClickListener(this);

        newImage.setOnClickListener(this);
        hotImage.setOnClickListener(this);
        gameEntryImage.setOnClickListener(this);
    }

    private ImageButton iconButton1;
    private ImageButton iconButton2;
    private ImageButton iconButton3;
    private ImageButton iconButton4;
    private ImageButton iconButton5;
    private ImageButton iconButton6;
    private ImageButton iconButton7;
    private ImageButton iconButton8;
    private ImageButton iconButton9;
    private ImageButton iconButton10;
    private ImageButton iconButton11;
    private ImageButton iconButton12;

    private void initCategoryButtons() {
        // Fixed at twelve slots, which is also the cap applyHomeData uses when reading
        // category_list.
        categoryButtons = new ImageButton[12];

        categoryButtons[0] = iconButton1;
        categoryButtons[1] = iconButton2;
        categoryButtons[2] = iconButton3;
        categoryButtons[3] = iconButton4;
        categoryButtons[4] = iconButton5;
        categoryButtons[5] = iconButton6;
        categoryButtons[6] = iconButton7;
        categoryButtons[7] = iconButton8;
        categoryButtons[8] = iconButton9;
        categoryButtons[9] = iconButton10;
        categoryButtons[10] = iconButton11;
        categoryButtons[11] = iconButton12;
    }

    /**
     * The imgbT_home_* cases only apply until data arrives. applyHomeData then replaces those
     * buttons' listeners with HomeCategoryClickListener for every server category it shows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbCategoryHead:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.imgvPuqu:
                // Tiles that need an account send signed-out users to the login screen instead.
                if (UserManager.isLoggedIn())
                    startActivity(new Intent(getActivity(), PuquActivity.class));
                else
                    startActivity(new Intent(getActivity(),
                            LoginActitvity.class));
                break;
            case R.id.imgvLogistics:
                if (UserManager.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(),
                            OrderAllListActivity.class);
                    // The index extra is passed to the order list as is and selects where it
                    // starts.
                    intent.putExtra("extras_index", 2);
                    startActivity(intent);
                } else
                    startActivity(new Intent(getActivity(),
                            LoginActitvity.class));

                break;
            case R.id.imgvGame:
                if (UserManager.isLoggedIn())
                    startActivity(new Intent(getActivity(),
                            StdLoadingActivity.class));
                else {
                    // Unlike the other guarded tiles, this one also shows a toast before opening
                    // the login screen.
                    ToastUtils.showToast(R.string.message_need_login,
                            getActivity());
                    startActivity(new Intent(getActivity(),
                            LoginActitvity.class));
                }
                break;
            case R.id.imgvFeedBack:
                startActivity(new Intent(getActivity(),
                        PointStoreActivity.class));
                break;
            case R.id.imgbNew:
                startActivity(new Intent(getActivity(),
                        NewGoodCategoryActivity.class));
                break;
            case R.id.imgbHot:
                startActivity(new Intent(getActivity(),
                        HotGoodsActivity.class));
                break;
            case R.id.imgbGame:
                // If homeBean is still null, reading seckill_goods_sn throws; the catch logs it
                // and the tap opens nothing.
                try {
                    Intent intent = new Intent(getActivity(),
                            GoodsDetailActivity.class);
                    intent.putExtra("extras_goods_sn",
                            homeBean.seckill_goods_sn);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnCategory:
                startActivity(new Intent(getActivity(), CategoryActivity.class));
                break;
            case R.id.imgbTopic:
                startActivity(new Intent(getActivity(), presellActivity.class));
                break;
            // Each fallback pairs a hard-coded category id with its title and hands both to
            // startGoodsList.
            case R.id.imgbT_home_1:
                startGoodsList(3, "衬衫");
                break;
            case R.id.imgbT_home_2:
                startGoodsList(23, "T恤");
                break;
            case R.id.imgbT_home_3:
                startGoodsList(90, "针织衫");
                break;
            case R.id.imgbT_home_4:
                startGoodsList(22, "外套");
                break;
            case R.id.imgbT_home_5:
                startGoodsList(36, "风衣");
                break;
            case R.id.imgbT_home_6:
                startGoodsList(10, "连衣裙");
                break;
            case R.id.imgbT_home_7:
                startGoodsList(185, "雪纺/蕾丝衫");
                break;
            case R.id.imgbT_home_8:
                startGoodsList(7, "休闲裤");
                break;
            case R.id.imgbT_home_9:
                startGoodsList(56, "牛仔裤");
                break;
            case R.id.imgbT_home_10:
                startGoodsList(11, "半身裙");
                break;
            case R.id.imgbT_home_11:
                startGoodsList(201, "鞋/包");
                break;
            case R.id.imgbT_home_12:
                startGoodsList(21, "饰品");
                break;
            case R.id.linParty:
                Logger.info("linParty");

                // The counters are handled by the host activity rather than by starting an
                // activity here.
                actionListener.onPartyClick();
                break;
            case R.id.linBroadcast:
                Logger.info("linBroadcast");

                actionListener.onBroadcastClick();
                break;
            case R.id.linNear:
                Logger.info("linNear");

                actionListener.onNearClick();
                break;
            default:
                break;
        }
    }

    /**
     * The category id is put in as a long extra, so a caller passing an int literal such as 3
     * still stores a long value.
     */
    void startGoodsList(long catId, String categoryName) {
        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
        intent.putExtra("extras_cat_id", catId);
        intent.putExtra("extras_name", categoryName);
        startActivity(intent);
    }

    private void loadHomeData() {
        // The request handle is passed to addRequestHandle; the city comes from location, so
        // location must already be set, which onCreateView does before calling this.
        addRequestHandle(ApiRequests.getHomeIndex(getActivity(), location.city,
                new HomeDataCallback(getActivity())));
    }

    /**
     * Handles the home request; onStart only delegates to ApiCallback.
     */
    class HomeDataCallback extends ApiCallback {

        public HomeDataCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDo(JSONObject json) {
            super.onDo(json);

            Logger.info(json.toString());
            // homeBean is replaced even when parsing yields null; only a non-null result is cached
            // and shown, and a null one makes onResume load again.
            homeBean = new Gson().fromJson(json.toString(), HomeBean.class);
            if (homeBean != null){
                // commit writes the cache synchronously, so the next fragment instance that reads
                // the "home" key gets this copy.
                InManApplication.getPreferences().edit().putString("home", new Gson().toJson(homeBean)).commit();
                applyHomeData();
            }
        }
    }

    /**
     * Renders homeBean onto the views; it runs for cached data and again for each server response,
     * so every step must tolerate repeated calls.
     */
    private void applyHomeData() {
        Logger.info(new Gson().toJson(homeBean));

        // Game settings are copied into AppConstants first; if any link in homeBean.game.zhaocha
        // is null, the exception skips the rest of this block, including the image preload and
        // user update, but the code after the catch still runs.
        try {
            AppConstants.GAME_PASSED = homeBean.game.zhaocha.is_pass;
            AppConstants.GAME_VERSION = homeBean.game.zhaocha.version;
            AppConstants.GAME_FAIL_IMAGE = homeBean.game.zhaocha.image_fail;
            AppConstants.GAME_PASS_IMAGE = homeBean.game.zhaocha.image_pass;
            AppConstants.GAME_FIRST_BG_IMAGE = homeBean.game.zhaocha.first_bg_image;
            AppConstants.GAME_PASS_BG_IMAGE = homeBean.game.zhaocha.pass_bg_image;
            AppConstants.GAME_UNPASS_BG_IMAGE = homeBean.game.zhaocha.unpass_bg_image;

            // Must follow the assignments above because it reads the background URLs from
            // AppConstants.
            loadBannerImages();

            if (UserManager.isLoggedIn()){
                updateGameTips(AppConstants.GAME_PASSED);

                UserBean user = UserManager.getUser();
                // Keeps the stored user's pass flag in line with the server, so onResume shows the
                // same tip later.
                user.is_pass = AppConstants.GAME_PASSED;
                UserManager.saveUser(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        bannerAdapter.notifyDataSetChanged();
        // The indicator is only refreshed when there is at least one slide.
        if (bannerPager.getAdapter() != null
                && bannerPager.getAdapter().getCount() > 0)
            bannerIndicator.notifyDataSetChanged();
        updateStats(homeBean.broadcast_num, homeBean.comment_num,
                homeBean.nearby_num);
        if (homeBean.new_category != null)
            ImageLoaderHelper.displayWithListener(homeBean.new_category.img_url,
                    topicButton,
                    new HomeImageLoadingListener(HomeFragment.this));

        // Scheduled only on the first call because timerTask is a single TimerTask instance and
        // Timer rejects scheduling the same task twice; the first run comes after 5000 ms, then
        // one every 5000 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(timerTask, 5000, 5000);
        }

        if (homeBean.category_list != null) {
            // At most twelve categories are shown: with 15 entries only indices 0 to 11 are used,
            // and with 5 entries buttons 6 to 12 keep their images and the fallback listeners from
            // onClick.
            for (int i = 0; i < homeBean.category_list.size()
                    && i < 12; i++) {
                ImageLoaderHelper.display(
                        homeBean.category_list.get(i).android_img,
                        categoryButtons[i]);
                categoryButtons[i]
                        .setOnClickListener(new HomeCategoryClickListener(
                                HomeFragment.this, i));
            }
        }
        // Promo tiles are filled only when exactly three items arrive, in the order new, hot,
        // game; any other count leaves all three unchanged.
        if (homeBean.item_list != null && homeBean.item_list.size() == 3) {
            ImageLoaderHelper.display(homeBean.item_list.get(0).android_img, newImage);
            ImageLoaderHelper.display(homeBean.item_list.get(1).android_img, hotImage);
            ImageLoaderHelper.display(homeBean.item_list.get(2).android_img, gameEntryImage);
        }
    }

    /**
     * Pages come straight from homeBean.slide_list, so notifyDataSetChanged must be called after
     * homeBean changes, as applyHomeData does.
     */
    class BannerPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {

        public BannerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only called for positions below getCount, which is 0 while homeBean or slide_list is
            // null.
            return HomeBannerFragment.newInstance(homeBean.slide_list.get(position).img_url);
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.icon_home_indicator;
        }

        @Override
        public int getCount() {
            return homeBean == null || homeBean.slide_list == null ? 0
                    : homeBean.slide_list.size();
        }

        // Forces pages to be recreated whenever the data set changes.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Advances the banner by one page and wraps to the first: with 3 slides, current index 2 gives
     * 3, which equals the count, so it becomes 0. Any exception is logged and ignored.
     */
    final void scrollToNextBanner() {
        try {
            if (bannerAdapter != null) {
                int nextItem = bannerPager.getCurrentItem() + 1;
                if (nextItem == bannerAdapter.getCount())
                    nextItem = 0;
                bannerPager.setCurrentItem(nextItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the three counter texts from scratch; clearing first keeps repeated calls from
     * onResume and applyHomeData from adding onto old text.
     */
    private void updateStats(int broadcastCount, int commentCount,
                             int nearbyCount) {
        partyText.setText("");
        broadcastNumText.setText("");
        nearNumText.setText("");

        String broadcastNum = String.valueOf(broadcastCount);
        String joinPartyNum = String.valueOf(commentCount);
        String nearNum = String.valueOf(nearbyCount);

        partyText.append("已有 ");
        appendHighlightedText(partyText, joinPartyNum);
        partyText.append("人参加当前聚会");

        broadcastNumText.append("已发布 ");
        appendHighlightedText(broadcastNumText, broadcastNum);
        broadcastNumText.append("条");

        nearNumText.append("有 ");
        appendHighlightedText(nearNumText, nearNum);
        nearNumText.append("位茵符");
    }

    /**
     * Preloads the three game background URLs with disc caching so later screens can show them
     * without waiting; each load reports to a different helper listener.
     */
    private void loadBannerImages() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).build();
        ImageLoaderHelper.getImageLoader().loadImage(
                AppConstants.GAME_FIRST_BG_IMAGE, options,
                new HomeImageLoadingCallback(HomeFragment.this));

        ImageLoaderHelper.getImageLoader().loadImage(
                AppConstants.GAME_PASS_BG_IMAGE, options,
                new HomeImageLoadingHandler(HomeFragment.this));

        ImageLoaderHelper.getImageLoader().loadImage(
                AppConstants.GAME_UNPASS_BG_IMAGE, options,
                new HomeImageLoadingListener(HomeFragment.this));
    }

    /**
     * Puts each character of text in its own highlighted cell: 125 becomes " 1 ", " 2 ", " 5 ",
     * each with a brown4 background over its padding spaces and followed by an unstyled space. An
     * empty string appends nothing.
     */
    private void appendHighlightedText(TextView textView, String text) {
        for (int i = 0; i < text.length(); i++) {
            String numText = " " + text.substring(i, 1 + i) + " ";
            SpannableString spanText = new SpannableString(numText);
            // The color is looked up once per character; getResources needs the fragment to be
            // attached.
            int result = getResources().getColor(R.color.brown4);

            BackgroundColorSpan bcs = new BackgroundColorSpan(result);
            spanText.setSpan(bcs, 0, spanText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.append(spanText);
            textView.append(" ");
        }
    }

    /**
     * Chooses the passed or new tip drawable; the callers decide whether the image is visible.
     */
    private void updateGameTips(boolean isPass){
        if (isPass){
            gameTipsImage.setImageResource(R.drawable.ic_std_home_tips_pass);
        }else {
            gameTipsImage.setImageResource(R.drawable.ic_std_home_tips_new);
        }
    }
}
