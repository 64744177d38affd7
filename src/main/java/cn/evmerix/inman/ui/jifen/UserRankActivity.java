/*
 * Shows the stored user's rank: avatar, points, a progress bar between the current and next rank
 * thresholds, three rank images, and a web page loaded from user_rank_url. Everything is read once
 * in onCreate from UserManager.getUser(), and this screen makes no request of its own. Rank
 * numbers 0 to 4 pick drawables through three switch helpers. A rank of 4 or above shows no next
 * threshold and a fixed progress value.
 */
package cn.evmerix.inman.ui.jifen;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.session.UserManager;
import cn.evmerix.inman.bean.UserBean;
import cn.evmerix.inman.ui.BaseHeadActivity;
import cn.evmerix.inman.util.DensityUtils;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.util.Logger;

import com.umeng.analytics.MobclickAgent;

public class UserRankActivity extends BaseHeadActivity
{

    private WebView webView;
    private TextView middleText;

    private ImageView avatarView;
    private TextView leftText;
    private TextView rightText;
    private ProgressBar progressBar;
    private ImageView rankStartImage;
    private ImageView rankEndImage;
    private ImageView rankImage;
    private TextView integralValueText;
    private TextView nextRankText;

    UserBean user;

    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("用户等级");
        MobclickAgent.onResume(this);
    }

    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("用户等级");
        MobclickAgent.onPause(this);
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_rank);
        setHeadButtonLeftWithDrawable("等级", new UserRankBackListener(this));
        // The user must already be stored, since its fields are read directly below.
        user = UserManager.getUser();
        initViews();
        Logger.info("user.user_avatar:" + user.user_avatar);
        // An empty or null avatar URL falls back to the bundled login avatar. Both cases are drawn
        // rounded at 72dp converted to pixels.
        if (TextUtils.isEmpty(user.user_avatar))
        {
            ImageLoaderHelper.displayRounded(ImageLoaderHelper.toDrawableUri(R.drawable.icon_avatar_login), avatarView, (int) DensityUtils.dpToPx(72F, mContext));
        } else
        {
            ImageLoaderHelper.displayRounded(user.user_avatar, avatarView, (int) DensityUtils.dpToPx(72F, mContext));
        }
        // Below rank 4, the right label shows the next threshold and the middle label the
        // midpoint. Example: start 100 and next 500 give (500 + 100) / 2 = 300, and integer
        // division drops any half.
        if(user.user_rank<4){
            rightText.setText(user.next_rank_integral + "");
            middleText.setText(((user.next_rank_integral + user.start_rank_integral)/2)+"");
        }else{
            rightText.setText("");
            middleText.setText("");
        }

        leftText.setText(user.start_rank_integral + "");
        // The bar's max is the span between thresholds and its progress is the points gained
        // inside it. Example: start 100, next 500 and points 250 give max 400 and progress 150.
        // This step is skipped when next_rank_integral is 0.
        if (user.next_rank_integral != 0)
        {
            progressBar.setMax(user.next_rank_integral - user.start_rank_integral);
            progressBar.setProgress(user.user_integral - user.start_rank_integral);
        }

        // Ranks of 4 or above replace any values set above with a fixed 10 out of 100.
        if(user.user_rank>=4){
            progressBar.setMax(100);
            progressBar.setProgress(10);
        }

        rankImage.setImageResource(getLevelIcon(user.user_rank));
        rankStartImage.setImageResource(getLevelWave(user.user_rank));
        rankEndImage.setImageResource(getLevelRing(user.user_rank));
        integralValueText.setText(user.user_integral + "");
        nextRankText.setText(user.user_rank_desc);

        // The client is set before loadUrl so the first page and later links stay in this WebView.
        webView.setWebViewClient(new RankWebViewClient(this));
        webView.loadUrl(user.user_rank_url);
    }

    /**
     * Maps ranks 0 to 4 to a badge drawable; any other rank gets the transparent shape.
     */
    private int getLevelIcon(int rank){
        int mipmapId = R.drawable.shape_rectangle_transparent;
        switch (rank){
            case 0:
                mipmapId = R.drawable.ic_user_level_vip_normal;
                break;
            case 1:
                mipmapId = R.drawable.v1;
                break;
            case 2:
                mipmapId = R.drawable.v2;
                break;
            case 3:
                mipmapId = R.drawable.v3;
                break;
            case 4:
                mipmapId = R.drawable.v4;
                break;
        }
        return mipmapId;
    }

    /**
     * Maps ranks 0 to 4 to the wave image at the start of the bar; any other rank gets the
     * transparent shape.
     */
    private int getLevelWave(int rank){
        int mipmapId = R.drawable.shape_rectangle_transparent;
        switch (rank){
            case 0:
                mipmapId = R.drawable.wv0;
                break;
            case 1:
                mipmapId = R.drawable.wv1;
                break;
            case 2:
                mipmapId = R.drawable.wv2;
                break;
            case 3:
                mipmapId = R.drawable.wv3;
                break;
            case 4:
                mipmapId = R.drawable.wv4;
                break;
        }
        return mipmapId;
    }

    /**
     * The ring image is shifted up by one: rank 0 gives yv1 and rank 3 gives yv4. Rank 4 and any
     * other value give the transparent shape.
     */
    private int getLevelRing(int rank){
        int mipmapId = R.drawable.shape_rectangle_transparent;
        switch (rank){
            case 0 : mipmapId = R.drawable.yv1;
                break;
            case 1 : mipmapId = R.drawable.yv2;
                break;
            case 2 : mipmapId = R.drawable.yv3;
                break;
            case 3 : mipmapId = R.drawable.yv4;
                break;
            case 4 : mipmapId = R.drawable.shape_rectangle_transparent;
                break;
            default: mipmapId = R.drawable.shape_rectangle_transparent;
        }
        return mipmapId;
    }

    /**
     * Must run after setContentView, since each view is looked up in the activity layout.
     */
    private void initViews() {
        this.webView = (WebView) this.findViewById(R.id.wvContent);
        this.middleText = (TextView) this.findViewById(R.id.tvMiddle);
        this.avatarView = (ImageView) this.findViewById(R.id.imgvAvatar);
        this.leftText = (TextView) this.findViewById(R.id.tvLeft);
        this.rightText = (TextView) this.findViewById(R.id.tvRight);
        this.progressBar = (ProgressBar) this.findViewById(R.id.pbIntegral);
        this.rankStartImage = (ImageView) this.findViewById(R.id.ivRankStart);
        this.rankEndImage = (ImageView) this.findViewById(R.id.ivRankEnd);
        this.rankImage = (ImageView) this.findViewById(R.id.ivRank);
        this.integralValueText = (TextView) this.findViewById(R.id.tvIntegral);
        this.nextRankText = (TextView) this.findViewById(R.id.tvNextRank);
    }
}
