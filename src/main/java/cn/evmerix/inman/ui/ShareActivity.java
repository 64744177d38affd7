/*
 * Builds one share text from the intent's title, text and link. It sets that text and an optional
 * image on the Umeng social controller and posts to the platform of the tapped button. A tap on
 * the background, the cancel button or Back goes through close(), which fades the root view out
 * before ShareAnimationListener ends the screen.
 */
package cn.evmerix.inman.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.evmerix.inman.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 分享: a panel of share targets over the calling screen. The text, title, image and link come
 * from ShareLauncher ("extras_share_*").
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout contentLayout;
    private View rootView;
    private UMSocialService controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        rootView = findViewById(R.id.rltRoot);
        contentLayout = (LinearLayout) findViewById(R.id.linContent);
        rootView.setOnClickListener(this);
        findViewById(R.id.btnWeixin).setOnClickListener(this);
        findViewById(R.id.btnWeixinCircle).setOnClickListener(this);
        findViewById(R.id.btnSina).setOnClickListener(this);
        findViewById(R.id.btnSms).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);

        String title = getIntent().getStringExtra("extras_share_title");
        String text = getIntent().getStringExtra("extras_share_text");
        String link = getIntent().getStringExtra("extras_share_link");
        // Without a title ShareLauncher sends no title extra; the text then stands alone.
        String content = TextUtils.isEmpty(title) ? text : title + " " + text;
        // The link is added after a space. For example, title "A", text "B" and link "L" give "A B
        // L", and an empty link leaves "A B".
        if (!TextUtils.isEmpty(link)) {
            content = content + " " + link;
        }
        // The content and media set on this controller below are what every postShare call in
        // onClick sends.
        controller = UMServiceFactory.getUMSocialService("com.umeng.share");
        controller.setShareContent(content);
        String image = getIntent().getStringExtra("extras_share_image");
        // An empty image extra gives null media, so no UMImage is built from an empty path.
        controller.setShareMedia(TextUtils.isEmpty(image) ? null : new UMImage(mContext, image));
    }

    @Override
    public void onBackPressed() {
        // Back goes through the fade instead of finishing at once, so it looks the same as a tap
        // outside the panel.
        close();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnWeixin:
                // All four targets post the same content, with only the SHARE_MEDIA value
                // changing, and each post gets its own new ShareResultListener.
                controller.postShare(mContext, SHARE_MEDIA.WEIXIN, new ShareResultListener());
                break;
            case R.id.btnWeixinCircle:
                controller.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new ShareResultListener());
                break;
            case R.id.btnSina:
                controller.postShare(mContext, SHARE_MEDIA.SINA, new ShareResultListener());
                break;
            case R.id.btnSms:
                controller.postShare(mContext, SHARE_MEDIA.SMS, new ShareResultListener());
                break;
            // The two other views registered in onCreate, the root background and the cancel
            // button, land here and close the panel.
            default:
                close();
                break;
        }
    }

    /**
     * Fades the panel out; ShareAnimationListener finishes the screen when the fade ends.
     */
    private void close() {
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
        animation.setAnimationListener(new ShareAnimationListener(this));
        // The fade runs on the root view rather than contentLayout, so the whole panel fades out
        // together with its backdrop.
        rootView.startAnimation(animation);
    }
}
