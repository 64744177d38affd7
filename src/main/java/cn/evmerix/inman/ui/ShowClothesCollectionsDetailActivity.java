/*
 * Shows one clothes-showcase post: its author, photos, description, optional staff answer, linked
 * goods, star rating, reward list and paged comments. The detail, first comment page and reward
 * list are requested in parallel from onCreate, and each reply is parsed with Gson by its own
 * ApiCallback subclass. mBean holds the parsed post, and the two adapters hold comments and
 * rewards; every callback finishes by calling refreshLine. Comments can be sent, replied to,
 * deleted and paged. A post can be rewarded through a login check, an optional first-time dialog
 * and a request. The photo page is HTML in a WebView, which calls back into the activity to open
 * the big-image viewer.
 */
package cn.evmerix.inman.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.adapter.RewardAdapter;
import cn.evmerix.inman.adapter.ShowClothesCommentAdapter;
import cn.evmerix.inman.api.ApiCallback;
import cn.evmerix.inman.api.ApiRequests;
import cn.evmerix.inman.bean.LocalPhotoBean;
import cn.evmerix.inman.bean.LocationBean;
import cn.evmerix.inman.bean.RewardBean;
import cn.evmerix.inman.bean.ShowClothesCollectionsCommentBean;
import cn.evmerix.inman.bean.ShowClothesCollectionsDetailBean;
import cn.evmerix.inman.e.ShareLauncher;
import cn.evmerix.inman.location.LocationHelper;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.ui.goods.GoodsDetailActivity;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;
import cn.evmerix.inman.util.OrderGoodsViews;
import cn.evmerix.inman.util.AppUtils;
import cn.evmerix.inman.util.ToastUtils;
import cn.evmerix.inman.view.BaseSquareImageView;
import cn.evmerix.inman.view.ExpandableHeightGridView;

import com.Garrebex.photoalbum.SeeBigImageActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.maxwin.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list header holds the post itself, and the list rows are comments; the adapter reports a
 * tapped comment or a delete request through the comment and delete callbacks implemented here.
 */
public class ShowClothesCollectionsDetailActivity extends BaseHeadActivity implements OnClickListener, ShowClothesCommentAdapter.CommentActionListener {
    public static final String EXTRAS_ID = "extras_id";
    /**
     * Request code for the first-reward dialog; onActivityResult compares against it before
     * sending the reward.
     */
    public static final int REQUSET_FIRST_REWARD = 123;
    private View headView;
    private XListView mLvContent;
    private EditText mEdtReply;
    private Button mSend;
    ImageButton mToTop;
    // headview
    private LinearLayout mLinDetail;
    private CircleImageView mAvatar;
    private LinearLayout mNameArea;
    private TextView mName;
    private ImageView mVipLevel;
    private ImageView mPhoneBind;
    private ImageView mIsInmaner;
    private TextView mDate;
    private TextView mAddress;
    private WebView mPhotoArea;
    private TextView mDesc;
    private ImageView mInmanAvatar;
    private TextView mInmanDesc;
    private LinearLayout mGoodsArea;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mRltNoComment;
    private ImageButton mLike;
    /**
     * Stays null until the detail reply arrives, so click handlers that read it check for null
     * first.
     */
    ShowClothesCollectionsDetailBean mBean;
    ShowClothesCommentAdapter mAdapter;
    /**
     * Post id read from the starting intent; it is passed to every request and to the reward
     * adapter.
     */
    int id;
    /**
     * Filled from the post's image list when the detail reply arrives, then serialized to JSON for
     * the big-image viewer.
     */
    private List<LocalPhotoBean> localPhotoBeans = new ArrayList<>();
    private ImageView mLineLikeArea;
    private ImageView mLineLikeArea2;
    private ExpandableHeightGridView mLikeArea;
    private RewardAdapter mRewarAdatper;
    private LinearLayout mInmanAnswerArea;
    /**
     * Set in display before any goods view is built; getGoodsView reads it, so goods views can
     * only be created after this point exists.
     */
    private Point mGoodsImagePoint;
    /**
     * 每页的条数
     */
    private int limit = 20;
    /**
     * Read by HttpCommentHandle to tell the first page from a load-more page: the first enables
     * loading more, later ones trim overlap.
     */
    private boolean isFirstLoad = true;
    /**
     * Empty for a top-level comment; holds the replied-to user id while a comment is highlighted,
     * and is reset after sending.
     */
    private String toUserId = "";
    /**
     * Saved location whose city and district are sent with new comments and rewards.
     */
    private LocationBean mLocationBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = ShowClothesCollectionsDetailActivity.this;
        // The intent must carry extras; Bundle.getInt yields 0 if the key is absent.
        id = getIntent().getExtras().getInt(EXTRAS_ID);
        mLayoutInflater = LayoutInflater.from(mContext);

        setContentView(R.layout.activity_show_clothes_collections_detail);

        setHeadButtonLeftWithDrawable(getString(R.string.title_activity_show_clothes_collections_detail), new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflated without a parent so it can be added to the list as a header in initView.
        headView = View.inflate(mContext, R.layout.include_show_clothes_collections_detail, null);
        // Views must be looked up before initView, which attaches listeners and adapters to them.
        assignViews();
        assignHeadViews(headView);
        // Starts locating, while the value read next is whatever location was saved before;
        // attempLike reads it again later.
        LocationHelper.startLocating(mContext);

        mLocationBean = LocationHelper.getSavedLocation();
        // initView must create both adapters before the requests start, because the reply
        // callbacks write into them and refreshLine reads their counts.
        initView();
        firstLoad();
        loadContent();
        loadRewead();
    }

    private void initView() {
        mAvatar.setOnClickListener(this);
        mToTop.setOnClickListener(this);
        mSend.setOnClickListener(this);
        mLike.setOnClickListener(this);

        // Both pull actions start off; HttpCommentHandle turns load-more on once the first page
        // arrives and off when a page comes back short.
        mLvContent.setPullRefreshEnable(false);
        mLvContent.setPullLoadEnable(false);
        mToTop.setVisibility(View.INVISIBLE);

        initWebView();
        mAdapter = new ShowClothesCommentAdapter(mContext, this);
        mLvContent.addHeaderView(headView);
        mLvContent.setAdapter(mAdapter);

        mLvContent.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        mLvContent.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button is shown once any row after the first is at the top of
                // the screen.
                if (firstVisibleItem > 0) {
                    mToTop.setVisibility(View.VISIBLE);
                } else {
                    mToTop.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The reward grid stays hidden until HttpReweadHandle receives a non-empty list.
        mRewarAdatper = new RewardAdapter(mContext, id);
        mLikeArea.setAdapter(mRewarAdatper);
        mLikeArea.setVisibility(View.GONE);
        mLineLikeArea.setVisibility(View.GONE);
        mLikeArea.setExpanded(true);
    }

    /**
     * Fills the header from mBean; called from HttpHandle right after the detail reply is parsed.
     */
    private void display() {
        if (mBean != null) {
            mGoodsImagePoint = new Point();
            // Avatar and goods thumbnails both request a 48 dp square image, in pixels, through
            // formatImageUrl.
            mGoodsImagePoint.x = (int) DensityUtils.dpToPx(48, mContext);
            mGoodsImagePoint.y = mGoodsImagePoint.x;
            ImageLoaderHelper.display(OrderGoodsViews.formatImageUrl(mBean.user_avatar, mGoodsImagePoint.x, mGoodsImagePoint.y), mAvatar);
            mName.setText(mBean.user_name);
            UserManager.setBigVipIcon(mVipLevel, mBean.user_rank);
            if (mBean.is_bind) {
                mPhoneBind.setVisibility(View.VISIBLE);
            } else {
                mPhoneBind.setVisibility(View.GONE);
            }

            if (mBean.is_yinyuejia) {
                mIsInmaner.setVisibility(View.VISIBLE);
            } else {
                mIsInmaner.setVisibility(View.GONE);
            }

            mDate.setText(mBean.time_desc);
            // City and district are joined with no separator.
            mAddress.setText(mBean.city + mBean.district);
            // The photo HTML comes from the post itself; the loading indicator shown by
            // HttpHandle.onStart is hidden again by the WebViewClient when the page finishes.
            mPhotoArea.loadDataWithBaseURL("", mBean.img_list_html, "text/html", "UTF-8", "");
            mDesc.setText(mBean.description);
            if (mBean.is_answer) {
                mInmanAnswerArea.setVisibility(View.VISIBLE);
                // The answer is wrapped in quote marks after a six-character prefix; the two spans
                // bold that prefix (characters 0 to 6) and the final closing quote (length-1 to
                // length).
                String answerText = "“大茵点评：" + mBean.answer + "”";
                SpannableString ss = new SpannableString(answerText);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, "“大茵点评：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new StyleSpan(Typeface.BOLD), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mInmanDesc.setText(ss);
            } else {
                mInmanAnswerArea.setVisibility(View.GONE);

            }

            // Goods views are appended, not replaced, one per goods entry of the post.
            for (int i = 0; i < mBean.goods_list.size(); i++) {
                mGoodsArea.addView(getGoodsView(mBean.goods_list.get(i)));
            }

            refreshStart();
            refershRewardButton();
            // The share button only appears after the detail loads, and sharing only proceeds when
            // the post has at least one image, whose thumbnail is shared.
            setHeadImageButonRight(R.drawable.btn_share_normal, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBean != null && mBean.img_list != null && mBean.img_list.size() > 0) {
                        // With no answer the title is a random one; otherwise it is the answer's
                        // first line, e.g. "Great fit\n\nNice" splits on the newline run and gives
                        // "Great fit".
                        if (TextUtils.isEmpty(mBean.answer)) {
                            ShareLauncher.startShareActivityWithTitle(mContext, getShareTitle(), mBean.description,
                                    mBean.share_url, mBean.img_list.get(0).thumb
                            );
                        } else {
                            try {
                                ShareLauncher.startShareActivityWithTitle(mContext, mBean.answer.split("\\n+")[0], mBean.description,
                                        mBean.share_url, mBean.img_list.get(0).thumb
                                );
                            } catch (Exception e) {
                                // Any failure while sharing with the answer title falls back to
                                // sharing with a random title.
                                e.printStackTrace();
                                ShareLauncher.startShareActivityWithTitle(mContext, getShareTitle(), mBean.description,
                                        mBean.share_url, mBean.img_list.get(0).thumb
                                );
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 随机获取分享标题
     */
    final String getShareTitle() {
        // Picks one title uniformly from the string array; an empty array would make nextInt
        // throw.
        String[] titles = getResources().getStringArray(R.array.clothes_show_share_titles);
        Random r = new Random();
        int i = r.nextInt(titles.length);
        Logger.info("i:"+i);
        return titles[i];
    }

    /**
     * Shows the liked or unliked icon from mBean.is_rewarded; called after the detail loads and
     * after a reward succeeds.
     */
    private void refershRewardButton() {
        if (mBean.is_rewarded) {
            mLike.setImageResource(R.drawable.ic_near_detail_liked);
        } else {
            mLike.setImageResource(R.drawable.ic_near_detail_unlike);
        }
    }

    /**
     * The first divider is shown whenever there are rewards. The second is shown only when there
     * are rewards and no comments. With no rewards, both are hidden.
     */
    private void refreshLine() {
        if (mRewarAdatper.getCount() > 0) {
            if (mAdapter.getCount() > 0) {
                mLineLikeArea.setVisibility(View.VISIBLE);
                mLineLikeArea2.setVisibility(View.GONE);
            } else {
                mLineLikeArea.setVisibility(View.VISIBLE);
                mLineLikeArea2.setVisibility(View.VISIBLE);
            }
        } else {
            if (mAdapter.getCount() > 0) {
                mLineLikeArea.setVisibility(View.GONE);
                mLineLikeArea2.setVisibility(View.GONE);
            } else {
                mLineLikeArea.setVisibility(View.GONE);
                mLineLikeArea2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps star_number in half steps from 0.5 to 5 by exact comparison; e.g. 3.5 fills stars one
     * to three and half-fills the fourth. A value not in that list leaves every star image as it
     * was.
     */
    private void refreshStart() {
        if (mBean.star_number == 0.5) {
            mStar1.setImageResource(R.drawable.ic_start_green_half);
        } else if (mBean.star_number == 1) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
        } else if (mBean.star_number == 1.5) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
            mStar2.setImageResource(R.drawable.ic_start_green_half);
        } else if (mBean.star_number == 2) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
            mStar2.setImageResource(R.drawable.ic_start_green_all);
        } else if (mBean.star_number == 2.5) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
            mStar2.setImageResource(R.drawable.ic_start_green_all);
            mStar3.setImageResource(R.drawable.ic_start_green_half);
        } else if (mBean.star_number == 3) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
            mStar2.setImageResource(R.drawable.ic_start_green_all);
            mStar3.setImageResource(R.drawable.ic_start_green_all);
        } else if (mBean.star_number == 3.5) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
            mStar2.setImageResource(R.drawable.ic_start_green_all);
            mStar3.setImageResource(R.drawable.ic_start_green_all);
            mStar4.setImageResource(R.drawable.ic_start_green_half);
        } else if (mBean.star_number == 4) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
            mStar2.setImageResource(R.drawable.ic_start_green_all);
            mStar3.setImageResource(R.drawable.ic_start_green_all);
            mStar4.setImageResource(R.drawable.ic_start_green_all);
        } else if (mBean.star_number == 4.5) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
            mStar2.setImageResource(R.drawable.ic_start_green_all);
            mStar3.setImageResource(R.drawable.ic_start_green_all);
            mStar4.setImageResource(R.drawable.ic_start_green_all);
            mStar5.setImageResource(R.drawable.ic_start_green_half);
        } else if (mBean.star_number == 5) {
            mStar1.setImageResource(R.drawable.ic_start_green_all);
            mStar2.setImageResource(R.drawable.ic_start_green_all);
            mStar3.setImageResource(R.drawable.ic_start_green_all);
            mStar4.setImageResource(R.drawable.ic_start_green_all);
            mStar5.setImageResource(R.drawable.ic_start_green_all);
        }
    }

    /**
     * 第一次加载评论
     */
    private void firstLoad() {
        // The first page is always page 1 with limit entries, and it marks the reply as a first
        // load.
        isFirstLoad = true;
        addRequestHandle(ApiRequests.getShareComments(mContext, id, 1, limit, new HttpCommentHandle(mContext)));
    }

    /**
     * 加载更多评论
     */
    final void loadMore() {
        int i = mAdapter.getCount();
        // The next page number comes from how many comments are already loaded. With 40 comments
        // and a limit of 20, the request asks for page 40 / 20 + 1 = 3. After a local delete the
        // count is not a whole number of pages, and the reply skips the comments already shown.
        int page = i / limit + 1;
        isFirstLoad = false;
        addRequestHandle(ApiRequests.getShareComments(mContext, id, page, limit, new HttpCommentHandle(mContext)));
    }

    private void loadContent() {
        addRequestHandle(ApiRequests.getShareDetail(mContext, id, new HttpHandle(mContext)));
    }

    /**
     * 加载打赏
     */
    private void loadRewead() {
        // Requests the first 8 rewards only; HttpLikeHandle calls this again after a successful
        // reward to show the new entry.
        addRequestHandle(ApiRequests.getShareRewards(mContext, id, 1, 8, new HttpReweadHandle(mContext)));
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        // JavaScript must be on for the photo page to call the bridge registered below.
        mPhotoArea.getSettings().setJavaScriptEnabled(true);
        mPhotoArea.setWebChromeClient(new WebChromeClient());
        mPhotoArea.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }
        });
        // Exposes the bridge to page scripts under the name "control", so the page can call
        // control.openAlbum(position).
        mPhotoArea.addJavascriptInterface(new JsInteration(), "control");
    }

    public class JsInteration {

        @JavascriptInterface
        public void openAlbum(int position) {
            // Opens the big-image viewer with every post photo as JSON and the tapped index; the
            // call arrives from the WebView's script thread, not the UI thread.
            Intent intent = new Intent(mContext, SeeBigImageActivity.class);
            intent.putExtra("extras_local_photo_bean", new Gson().toJson(localPhotoBeans));
            intent.putExtra("extras_local_position", position);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                // Sending only proceeds when requireLogin returns true.
                if (UserManager.requireLogin(mContext)) {
                    attempSend();
                }
                break;
            case R.id.toTop:
                // Jumps to the first row and hides the button immediately, without waiting for the
                // scroll callback.
                mLvContent.setSelection(0);
                mToTop.setVisibility(View.INVISIBLE);
                break;
            case R.id.avatar:
                if (mBean == null) {
                    break;
                }
                Intent intent = new Intent(mContext, UserHomeActivity.class);
                // The user id extra is left out when the logged-in viewer is the post's author.
                if (!(UserManager.isLoggedIn() && UserManager.getUser().user_id.equals(mBean.user_id))) {
                    intent.putExtra("extras_user_id", mBean.user_id);
                }
                startActivity(intent);
                break;
            case R.id.like:
                // Rewarding needs a loaded post and a login. Authors get a toast instead, and an
                // already rewarded post does nothing. A first-time rewarder sees the dialog first;
                // everyone else is sent straight to attempLike.
                if (mBean != null && UserManager.requireLogin(mContext)) {
                    if (UserManager.getUser().user_id.equals(mBean.user_id)) {
                        ToastUtils.showToast("发动好友给自己打赏吧~", mContext);
                    } else {
                        if (!(mBean.is_rewarded)) {//还未打赏，打赏过的只需显示不需要处理
                            if (mBean.is_first_praise) {
                                startActivityForResult(new Intent(mContext, ShowClothesLikeFirstDialogActivity.class), REQUSET_FIRST_REWARD);
                            } else {
                                attempLike();
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed first-reward dialog (RESULT_OK) sends the reward; cancelling does
        // nothing.
        if (requestCode == REQUSET_FIRST_REWARD && resultCode == RESULT_OK) {
            attempLike();
        }
    }

    private void attempSend() {
        // Input is trimmed, so whitespace-only text counts as empty and is rejected with a toast.
        String content = mEdtReply.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("内容不能为空~", mContext);
        } else {
            // toUserId is empty unless a comment is highlighted, which makes the new comment a
            // reply to that user.
            addRequestHandle(ApiRequests.addShareComment(mContext, id, mLocationBean.city, mLocationBean.district, content, toUserId, new HttpSendHandle(mContext)));
        }
    }

    private void attempLike() {
        // Re-reads the saved location, since locating started in onCreate may have stored a newer
        // one.
        mLocationBean = LocationHelper.getSavedLocation();
        addRequestHandle(ApiRequests.rewardShare(mContext, id, mLocationBean.city, mLocationBean.district, new HttpLikeHandle(mContext)));

    }

    @Override
    public void comment(int position) {
        // Tapping the highlighted comment again cancels the reply and sets the highlight to -1
        // (none). Tapping another comment targets its author and updates the hint.
        if (position == mAdapter.highlightedPosition) {
            toUserId = "";
            mEdtReply.setText("");
            mEdtReply.setHint("");
            mAdapter.highlightedPosition = -1;
            mAdapter.notifyDataSetChanged();
        } else {
            toUserId = mAdapter.comments.get(position).user_id;
            mEdtReply.setHint("回复" + mAdapter.comments.get(position).user_name);
            mEdtReply.setText("");
            mAdapter.highlightedPosition = position;
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void delete(final int position) {
        // The delete request is only sent when the user confirms; "cancel" just closes the dialog.
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("确定要删除吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The position captured here is the index HttpDeleteHandle removes once the server
                // confirms.
                addRequestHandle(ApiRequests.deleteShareComment(mContext, id, mAdapter.comments.get(position).comment_id,
                        new HttpDeleteHandle(mContext, position)));
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    private void refeshCommentArea() {
        // The no-comment placeholder shows when the adapter or its list is missing or empty.
        if (mAdapter == null || mAdapter.comments == null || mAdapter.comments.size() < 1) {
            mRltNoComment.setVisibility(View.VISIBLE);
        } else {
            mRltNoComment.setVisibility(View.GONE);
        }

    }

    private void assignHeadViews(View headView) {
        mLinDetail = (LinearLayout) headView.findViewById(R.id.linDetail);
        mAvatar = (CircleImageView) headView.findViewById(R.id.avatar);
        mNameArea = (LinearLayout) headView.findViewById(R.id.nameArea);
        mName = (TextView) headView.findViewById(R.id.name);
        mVipLevel = (ImageView) headView.findViewById(R.id.vipLevel);
        mPhoneBind = (ImageView) headView.findViewById(R.id.phoneBind);
        mIsInmaner = (ImageView) headView.findViewById(R.id.isInmaner);
        mDate = (TextView) headView.findViewById(R.id.date);
        mAddress = (TextView) headView.findViewById(R.id.address);
        mPhotoArea = (WebView) headView.findViewById(R.id.photoArea);
        mDesc = (TextView) headView.findViewById(R.id.desc);
        mInmanAnswerArea = (LinearLayout) headView.findViewById(R.id.inmanAnswerArea);
        mInmanAvatar = (ImageView) headView.findViewById(R.id.inmanAvatar);
        mInmanDesc = (TextView) headView.findViewById(R.id.inmanDesc);
        mGoodsArea = (LinearLayout) headView.findViewById(R.id.goodsArea);
        mStar1 = (ImageView) headView.findViewById(R.id.star1);
        mStar2 = (ImageView) headView.findViewById(R.id.star2);
        mStar3 = (ImageView) headView.findViewById(R.id.star3);
        mStar4 = (ImageView) headView.findViewById(R.id.star4);
        mStar5 = (ImageView) headView.findViewById(R.id.star5);
        mLikeArea = (ExpandableHeightGridView) headView.findViewById(R.id.likeArea);
        mLineLikeArea = (ImageView) headView.findViewById(R.id.lineLikeArea);
        mLineLikeArea2 = (ImageView) headView.findViewById(R.id.lineLikeArea2);
        mRltNoComment = (RelativeLayout) headView.findViewById(R.id.rltNoComment);
        mLike = (ImageButton) headView.findViewById(R.id.like);

    }

    private void assignViews() {
        mLvContent = (XListView) findViewById(R.id.lvContent);
        mEdtReply = (EditText) findViewById(R.id.edtReply);
        mSend = (Button) findViewById(R.id.send);
        mToTop = (ImageButton) findViewById(R.id.toTop);
    }

    /**
     * 创建商品展示View
     */
    private View getGoodsView(final ShowClothesCollectionsDetailBean.Goods goods) {
        // Builds one goods row, inflated without a parent before being added to mGoodsArea by
        // display.
        View goodsView = mLayoutInflater.inflate(R.layout.list_item_show_clothes_collections_detail_goods, null);
        RelativeLayout goodsArea = (RelativeLayout) goodsView.findViewById(R.id.goodsArea);
        BaseSquareImageView photo = (BaseSquareImageView) goodsView.findViewById(R.id.photo);
        TextView title = (TextView) goodsView.findViewById(R.id.title);
        TextView goodsSn = (TextView) goodsView.findViewById(R.id.goodsSn);
        TextView price = (TextView) goodsView.findViewById(R.id.price);

        // Reads mGoodsImagePoint, so this must run after display has set it.
        ImageLoaderHelper.displayWithAnimation(OrderGoodsViews.formatImageUrl(goods.goods_img, mGoodsImagePoint.x, mGoodsImagePoint.y), photo);
        title.setText(goods.goods_name);
        goodsSn.setText("货号：" + goods.goods_sn);
        // shop_price is a string parsed with Float.valueOf; a non-numeric value throws
        // NumberFormatException.
        price.setText("￥" + AppUtils.formatPriceValue(Float.valueOf(goods.shop_price)));

        goodsArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the goods detail for that goods number.
                Intent it = new Intent(mContext, GoodsDetailActivity.class);
                it.putExtra("extras_goods_sn", goods.goods_sn);
                startActivity(it);
            }
        });
        return goodsView;
    }

    /**
     * 创建图片View
     */
    private ImageView getPhotoView(final ShowClothesCollectionsDetailBean.Image image) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        iv.setAdjustViewBounds(true);
        ImageLoaderHelper.display(image.origin, iv);

        return iv;
    }

    /**
     * Handles the post detail reply: shows loading at start, then parses, builds the photo list
     * and fills the header.
     */
    class HttpHandle extends ApiCallback {

        public HttpHandle(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading();

        }

        @Override
        public void onDo(JSONObject t) {
            super.onDo(t);
            // The whole reply is the post; its image list must be present, since the loop reads
            // its size.
            mBean = new Gson().fromJson(t.toString(), ShowClothesCollectionsDetailBean.class);
            for (int i = 0; i < mBean.img_list.size(); i++) {
                LocalPhotoBean localPhotoBean = new LocalPhotoBean();
                localPhotoBean.localThumbUrl = mBean.img_list.get(i).thumb;
                localPhotoBean.localUrl = mBean.img_list.get(i).origin;
                localPhotoBeans.add(localPhotoBean);
            }
            hideLoading();
            display();
            refreshLine();
        }

        @Override
        public void onFail(String msg) {
            super.onFail(msg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    class HttpDeleteHandle extends ApiCallback {
        int position;

        public HttpDeleteHandle(Context context, int position) {
            super(context);
            this.position = position;
            // The delete shows a progress dialog that cannot be cancelled while the request runs.
            setShowProgressDialog();
            setShowProgressDialogCanCancel(false);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDo(JSONObject t) {
            super.onDo(t);
            ToastUtils.showToast("已删除", mContext);
            // Removes by the index saved when the dialog was confirmed, then refreshes the empty
            // state and dividers.
            mAdapter.comments.remove(position);
            mAdapter.notifyDataSetChanged();
            refeshCommentArea();
            refreshLine();
        }
    }

    class HttpSendHandle extends ApiCallback {

        public HttpSendHandle(Context context) {
            super(context);
            setShowProgressDialog();
            setShowProgressDialogCanCancel(false);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDo(JSONObject t) {
            super.onDo(t);
            ShowClothesCollectionsCommentBean bean = new Gson().fromJson(t.toString(), ShowClothesCollectionsCommentBean.class);
            // The server's echo of the new comment is put first in the list, and any reply
            // highlight is cleared.
            mAdapter.comments.add(0, bean);
            mAdapter.highlightedPosition = -1;
            DensityUtils.getScreenHeight(mContext);
            mAdapter.notifyDataSetChanged();
            refeshCommentArea();
            ToastUtils.showToast("已发表", mContext);
            DensityUtils.hideSoftInput(mContext, mEdtReply);
            mEdtReply.setText("");
            // Clears the reply target so the next comment is top-level unless another comment is
            // tapped.
            toUserId = "";
            refreshLine();
        }
    }

    /**
     * 获取评论的回调
     */
    class HttpCommentHandle extends ApiCallback {

        public HttpCommentHandle(Context context) {
            super(context);

        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onDo(JSONObject t) {
            super.onDo(t);
            try {
                // Parses the comment_list string into beans; on a JSONException the list is left
                // unchanged.
                List<ShowClothesCollectionsCommentBean> data = new Gson().fromJson(t.getString("comment_list"), new TypeToken<List<ShowClothesCollectionsCommentBean>>() {
                }.getType());
                // Order matters: the first page enables load-more, then any page shorter than
                // limit disables it, e.g. 12 < 20 on page 1 leaves it off.
                if (isFirstLoad) {
                    mLvContent.setPullLoadEnable(true);
                }
                if (data.size() < limit) {
                    mLvContent.setPullLoadEnable(false);
                }
                if (!isFirstLoad) {
                    // Load-more replies drop the first (loaded count mod limit) entries, capped at
                    // the reply size; e.g. 41 loaded after posting one requests page 3 and drops 1
                    // entry.
                    data = data.subList(Math.min(mAdapter.comments.size() % limit, data.size()), data.size());
                }
                mAdapter.comments.addAll(data);
                mAdapter.notifyDataSetChanged();
                refeshCommentArea();
                refreshLine();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Ends the list footer's loading state in onFinish, whichever way the request ended.
            mLvContent.stopLoadMore();
        }
    }

    class HttpLikeHandle extends ApiCallback {
        public HttpLikeHandle(Context context) {
            super(context);
            // The progress dialog is shown as soon as the callback is built, before the request is
            // queued.
            showProgressDialog();
        }

        @Override
        public void onDo(JSONObject t) {
            super.onDo(t);
            try {
                // The new star count comes from the reply; if it is missing, the old count is
                // kept, but the post is still marked rewarded.
                int starnumber = t.getInt("star_number");
                mBean.star_number = starnumber;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mBean.is_rewarded = true;
            // The reward list is reloaded so the new reward appears; stars, icon and dividers are
            // then redrawn from mBean.
            loadRewead();
            refreshStart();
            refershRewardButton();
            refreshLine();
            ToastUtils.showToast("谢谢小主打赏~", mContext);
        }
    }

    class HttpReweadHandle extends ApiCallback {
        public HttpReweadHandle(Context context) {
            super(context);

        }

        @Override
        public void onDo(JSONObject t) {
            super.onDo(t);
            try {
                List<RewardBean> rewardBeans = new Gson().fromJson(t.getString("reward_list"), new TypeToken<List<RewardBean>>() {
                }.getType());
                // Only a non-empty reply replaces the adapter's list and shows the grid; an empty
                // one leaves both as they were.
                if (rewardBeans.size() > 0) {
                    mLineLikeArea.setVisibility(View.INVISIBLE);
                    mLikeArea.setVisibility(View.VISIBLE);
                    mRewarAdatper.rewards = rewardBeans;
                    mRewarAdatper.notifyDataSetChanged();
                }
                refreshLine();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
