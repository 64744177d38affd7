/*
 * Hosts the community screen: a header with three tabs over a ViewPager whose pages
 * CommunityPagerAdapter creates on demand, plus a sliding indicator that onPageSelected animates
 * under the chosen tab. Tab taps and CommunityReceiver both drive the same pager, and currentTab
 * records where the indicator sits so the next animation starts from there. The receiver also
 * refreshes the header's message badge from CommunityEvents, as onResume does, and openMessages
 * leads to messages or to login depending on UserManager.
 */
package cn.evmerix.inman.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.e.CommunityEvents;
import cn.evmerix.inman.ui.MainAcitvity;
import cn.evmerix.inman.ui.UserMessageActivity;
import cn.evmerix.inman.ui.account.LoginActitvity;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.Logger;

public class CommunityFragment extends BaseHeadLazyFragment implements View.OnClickListener {
    private CommunityReceiver receiver;

    private View cachedRootView;
    /**
     * 约会
     */
    private TextView partyLabel;
    private TextView partyCount;
    private RelativeLayout partyTab;
    /**
     * 广播
     */
    private TextView broadcastLabel;
    private TextView broadcastCount;
    private RelativeLayout broadcastTab;
    /**
     * 附近
     */
    private TextView nearLabel;
    private TextView nearCount;
    private RelativeLayout nearTab;

    private RelativeLayout orderTab;
    private LinearLayout tabLine;
    private ImageView indicator;
    public ViewPager pager;

    /**
     * Position the indicator was last moved to; onPageSelected animates from it to the new page
     * and then updates it.
     */
    private int currentTab = 0;
    /**
     * Pager positions 0, 1 and 2; TAB_COUNT is the page count the adapter reports.
     */
    public static final int TAB_PARTY = 0, TAB_NEAR = 1, TAB_BROADCAST = 2, TAB_COUNT = 3;
    private boolean loaded;
    /**
     * Width in pixels of one tab and of the indicator, a third of the screen width.
     */
    private int tabWidth;

    @Override
    protected void loadData() {
        if (loaded && isUserVisible) {
            // The adapter and page listener are attached once, on the first call made after the
            // view exists while the fragment is visible; a pager that already has child pages is
            // left alone.
            if (pager.getChildCount() <= 0) {
                pager.setOnPageChangeListener(new MyPageChangeListener());
                pager.setAdapter(new CommunityPagerAdapter(getChildFragmentManager()));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The receiver is registered once per fragment instance, even when the cached view is
        // reused, and onDestroy unregisters it.
        if (receiver == null) {
            receiver = new CommunityReceiver();
            // Both actions go to the same receiver object, so unregistering it in onDestroy
            // removes both filters.
            getActivity().registerReceiver(receiver, new IntentFilter("cn.evmerix.inman.coummunityfragment_go_to"));
            getActivity().registerReceiver(receiver, new IntentFilter("cn.evmerix.inman.action.user_message_cont_change"));
        }
        Logger.info("onCreateView");
        // A reused root view is detached from its previous parent first, since Android will not
        // add a view that still has one; the setup below runs only on the first build.
        if (cachedRootView != null) {
            ViewGroup parent = (ViewGroup) cachedRootView.getParent();
            if (parent != null) {
                parent.removeView(cachedRootView);
            }
        } else {
            cachedRootView = inflater.inflate(R.layout.fragment_community, container, false);
            cachedRootView = addContentView(cachedRootView);
            setHeadLeftTitle(getString(R.string.community));
            showHeadRightImage(R.drawable.btn_community_person);
            findViews();
            // Must follow findViews, because it sizes the indicator view found there.
            initIndicatorWidth();
            partyTab.setOnClickListener(this);
            broadcastTab.setOnClickListener(this);
            nearTab.setOnClickListener(this);
            showHeadRightSecondaryButton(R.drawable.btn_community_person, new PartyTabClickListener(this));
            showHeadRightIconButton(R.drawable.icon_communit_message, new BroadcastTabClickListener(this));//右角信息点击事件
            loaded = true;
            loadData();
        }

        return cachedRootView;
    }

    final void openMessages() {
        // Opens the message screen for a logged-in user and the login screen otherwise.
        if (UserManager.isLoggedIn()) {
            startActivity(new Intent(getActivity(), UserMessageActivity.class));
        } else {
            startActivity(new Intent(getActivity(), LoginActitvity.class));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.info("onViewCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.info("onViewStateRestored");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume");
        // Casts the host to MainAcitvity to log its selectedTab, so this fragment expects that
        // activity as its host.
        Logger.info("communityCurrentID:" + ((MainAcitvity) getActivity()).selectedTab);
        // Re-reads the unread message count on every resume so the header badge is current after
        // returning from another screen.
        setRightTipsCount(CommunityEvents.getUserMessageCount());
    }

    @Override
    public void onClick(View v) {
        // Each tab view moves the pager to its position; the resulting page change reaches
        // onPageSelected, which moves the indicator and recolours the labels.
        switch (v.getId()) {
            case R.id.rltParty:
                pager.setCurrentItem(TAB_PARTY);
                break;
            case R.id.rltNear:
                pager.setCurrentItem(TAB_NEAR);
                break;
            case R.id.rltBroadcast:
                pager.setCurrentItem(TAB_BROADCAST);
                break;
        }
    }

    private void findViews() {
        partyLabel = (TextView) cachedRootView.findViewById(R.id.tvParty);
        partyCount = (TextView) cachedRootView.findViewById(R.id.tvPartyCount);
        partyTab = (RelativeLayout) cachedRootView.findViewById(R.id.rltParty);
        broadcastLabel = (TextView) cachedRootView.findViewById(R.id.tvBroadcast);
        broadcastCount = (TextView) cachedRootView.findViewById(R.id.tvBroadcastCount);
        broadcastTab = (RelativeLayout) cachedRootView.findViewById(R.id.rltBroadcast);
        nearLabel = (TextView) cachedRootView.findViewById(R.id.tvNear);
        nearCount = (TextView) cachedRootView.findViewById(R.id.tvNearCount);
        nearTab = (RelativeLayout) cachedRootView.findViewById(R.id.rltNear);
        tabLine = (LinearLayout) cachedRootView.findViewById(R.id.lineTab);
        indicator = (ImageView) cachedRootView.findViewById(R.id.imgvIndicator);
        orderTab = (RelativeLayout) cachedRootView.findViewById(R.id.rlt_order_voer_tab);
        pager = (ViewPager) cachedRootView.findViewById(R.id.viewPager);
    }

    public void initViews() {
        // Only makes the party badge visible.
        partyCount.setVisibility(View.VISIBLE);
    }

    public void hidePartyBadge() {
        partyCount.setVisibility(View.GONE);
    }

    public void showBroadcastBadge() {
        broadcastCount.setVisibility(View.VISIBLE);
    }

    public void hideBroadcastBadge() {
        broadcastCount.setVisibility(View.GONE);
    }

    public void setNearCount(int noReadCount) {
        // Shows the badge with the given number for any value, zero included; hideNearBadge hides
        // it again.
        nearCount.setText(String.valueOf(noReadCount));
        nearCount.setVisibility(View.VISIBLE);
    }

    public void hideNearBadge() {
        nearCount.setVisibility(View.GONE);
    }

    class CommunityPagerAdapter extends FragmentPagerAdapter {

        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for a position with no fragment already held
            // by the child FragmentManager, so each page is built once per position; any position
            // outside 0 to 2 gets a PartyFragment.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new PartyFragment();
                    break;
                case 1:
                    fragment = new ShowClothesCollectionsFragment();
                    break;
                case 2:
                    fragment = new BroadcastFragment();
                    break;
                default:
                    fragment = new PartyFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }
    }

    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Slides the indicator from the old tab to the new one: with a 1080-pixel screen
            // tabWidth is 360, and moving from tab 0 to tab 2 animates translationX from 0 to 720.
            com.nineoldandroids.animation.ObjectAnimator.ofFloat(indicator, "translationX", currentTab * tabWidth, position * tabWidth).start();
            currentTab = position;
            // The selected tab's label turns green1 and the other two brown2; position 1
            // highlights the near label and position 2 the broadcast label.
            switch (position) {
                case 0:
                    partyLabel.setTextColor(getResources().getColor(R.color.green1));
                    broadcastLabel.setTextColor(getResources().getColor(R.color.brown2));
                    nearLabel.setTextColor(getResources().getColor(R.color.brown2));
                    break;
                case 1:
                    partyLabel.setTextColor(getResources().getColor(R.color.brown2));
                    broadcastLabel.setTextColor(getResources().getColor(R.color.brown2));
                    nearLabel.setTextColor(getResources().getColor(R.color.green1));
                    break;
                case 2:
                    partyLabel.setTextColor(getResources().getColor(R.color.brown2));
                    broadcastLabel.setTextColor(getResources().getColor(R.color.green1));
                    nearLabel.setTextColor(getResources().getColor(R.color.brown2));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void initIndicatorWidth() {
        DisplayMetrics dm = DensityUtils.getDisplayMetrics(getActivity());
        int windowW = dm.widthPixels;
        // Integer division drops any remainder, e.g. 1080 pixels gives 360 and 1081 gives 360 too.
        tabWidth = windowW / 3;
        ViewGroup.LayoutParams param = indicator.getLayoutParams();
        param.width = tabWidth;
        indicator.setLayoutParams(param);
    }

    /**
     * 接收要查看的数据位置信息
     */
    class CommunityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.evmerix.inman.coummunityfragment_go_to")) {
                // A missing extras_index falls back to 0, the party page, and the jump happens
                // without a scroll animation.
                int index = intent.getIntExtra("extras_index", 0);
                Logger.info("index:" + index);
                pager.setCurrentItem(index, false);
            }
            if (intent.getAction().equals("cn.evmerix.inman.action.user_message_cont_change")) {
                setRightTipsCount(CommunityEvents.getUserMessageCount());//右角消息红点显示
            }
        }
    }
}
