/*
 * Wraps every subclass screen in a shared frame with a header bar, a loading animation panel, an
 * empty-state text and image, and a content area. onCreate installs the frame layout and looks up
 * its views. The overridden setContentView methods then place the subclass's layout into the
 * content area instead of replacing the frame, so subclasses must call setContentView only after
 * super.onCreate. The other methods toggle header buttons and the loading and empty states, each
 * making its target visible and setting its image, text or listener in one call.
 */
package cn.evmerix.inman.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;
import cn.evmerix.inman.util.Logger;

public class BaseHeadActivity extends BaseActivity {

    public View baseView;
    public LinearLayout linearLayout;
    public Button btnLeft;
    public ImageButton imgbRight;
    private LinearLayout mLinearLayout;
    private Button btnHeadLeft;
    private RelativeLayout rltContent;
    private RelativeLayout rltLoading;
    private ImageView imgvLoading;
    private RelativeLayout rltHead;
    private ImageButton imgbHeadLeft;
    private ImageButton imgbHeadRight;
    private Button btnHeadRight;
    private AnimationDrawable mLoadinAnimationDrawable;
    private ProgressBar pbarLoading;
    private TextView tvRightImageButtonTips;
    private TextView tvEmpty;
    private ImageView imgvEmpty;
    private ImageButton imgbHeadRightSeconde;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calling the super version bypasses the overrides below, which would otherwise try to add
        // the frame into its own content area before rltContent exists.
        super.setContentView(R.layout.activity_base_head);
        initialize();
    }

    @Override
    public void setContentView(int layoutResId) {
        // Inflating against mLinearLayout without attaching lets the layout width and height in
        // the subclass XML produce layout params, which the next call passes on to the content
        // area.
        setContentView(getLayoutInflater().inflate(layoutResId, mLinearLayout, false));

    }

    @Override
    public void setContentView(View view) {
        setContentView(view, view.getLayoutParams());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Added alongside whatever is already in rltContent, so a second setContentView call
        // stacks both layouts rather than swapping them.
        rltContent.addView(view, params);
    }

    private void initialize() {
        btnHeadLeft = (Button) findViewById(R.id.btnHeadLeft);
        rltHead = (RelativeLayout) findViewById(R.id.rltHead);
        imgbHeadLeft = (ImageButton) findViewById(R.id.imgbHeadLeft);
        imgbHeadRight = (ImageButton) findViewById(R.id.imgbHeadRight);
        btnHeadRight = (Button) findViewById(R.id.btnHeadRight);
        mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        pbarLoading = (ProgressBar) findViewById(R.id.pbarLoading);
        tvRightImageButtonTips = (TextView) findViewById(R.id.tvRightImageButtonTips);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        rltContent = (RelativeLayout) findViewById(R.id.rltContent);
        rltLoading = (RelativeLayout) findViewById(R.id.rltLoading);
        imgvLoading = (ImageView) findViewById(R.id.imgvLoading);
        imgbHeadRightSeconde = (ImageButton) findViewById(R.id.imgbHeadRightSeconde);
        imgvEmpty = (ImageView) findViewById(R.id.imgvEmpty);
    }

    public void showLoading() {
        rltLoading.setVisibility(View.VISIBLE);

        // The frame animation is set as the background each time and the drawable is read back
        // from the view to start it; hideLoading stops this same instance.
        imgvLoading.setBackgroundResource(R.anim.loading_frame);
        mLoadinAnimationDrawable = (AnimationDrawable) imgvLoading.getBackground();
        mLoadinAnimationDrawable.start();
        // While loading shows, both the empty text and the empty image are hidden.
        tvEmpty.setVisibility(View.GONE);
        hideEmptyImageView();
    }

    public void hideHead() {
        rltHead.setVisibility(View.GONE);
    }

    public void showHead() {
        rltHead.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Guards the case where hideLoading runs before showLoading ever did, when no animation
        // exists yet.
        if (mLoadinAnimationDrawable != null) {
            mLoadinAnimationDrawable.stop();
        }
        rltLoading.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText("暂无数据");
        // Hides the loading panel without stopping its animation, unlike hideLoading.
        rltLoading.setVisibility(View.GONE);
    }

    public void showEmptyImageView(int drawableId) {
        // Shows the image and hides both the loading panel and the empty text, so only the image
        // remains.
        imgvEmpty.setVisibility(View.VISIBLE);
        imgvEmpty.setImageResource(drawableId);
        hideLoading();
        hideEmptyView();
    }

    public void hideEmptyImageView() {
        imgvEmpty.setVisibility(View.GONE);
    }


    public void showEmptyView(String msg) {
        tvEmpty.setVisibility(View.VISIBLE);
        tvEmpty.setText(msg);
        rltLoading.setVisibility(View.GONE);
    }

    public void hideEmptyView() {
        tvEmpty.setVisibility(View.GONE);
    }

    /**
     * Shows the given text in the tip view; hideRightImageButtonTips hides it again.
     */
    public void setRightImageButtonTips(String text) {
        tvRightImageButtonTips.setText(text);
        tvRightImageButtonTips.setVisibility(View.VISIBLE);
    }

    public void hideRightImageButtonTips() {
        tvRightImageButtonTips.setVisibility(View.GONE);
    }

    public void setHeadImageButonRight(int res, OnClickListener listener) {
        imgbHeadRight.setVisibility(View.VISIBLE);
        imgbHeadRight.setImageResource(res);
        imgbHeadRight.setOnClickListener(listener);
    }

    public void setHeadImageButonRightSeconde(int res, OnClickListener listener) {
        imgbHeadRightSeconde.setVisibility(View.VISIBLE);
        imgbHeadRightSeconde.setImageResource(res);
        imgbHeadRightSeconde.setOnClickListener(listener);
    }

    public void setHeadImageButonLeft(int res, OnClickListener listener) {
        imgbHeadLeft.setVisibility(View.VISIBLE);
        imgbHeadLeft.setImageResource(res);
        imgbHeadLeft.setOnClickListener(listener);
    }

    public void setHeadButtonRight(String text, OnClickListener listener) {
        btnHeadRight.setVisibility(View.VISIBLE);
        btnHeadRight.setText(text);
        btnHeadRight.setOnClickListener(listener);
    }

    public Button getHeadButtonRight() {
        return btnHeadRight;
    }

    public void setHeadButtonLeft(String text, OnClickListener listener) {
        btnHeadLeft.setVisibility(View.VISIBLE);
        btnHeadLeft.setText(text);
        btnHeadLeft.setOnClickListener(listener);
    }

    public void setHeadButtonLeftWithDrawable(String text, OnClickListener listener, Drawable drawable) {
        btnHeadLeft.setVisibility(View.VISIBLE);
        btnHeadLeft.setText(text);
        btnHeadLeft.setOnClickListener(listener);

        int w = drawable.getMinimumWidth();
        int h = drawable.getMinimumHeight();

        Logger.info("w" + w);
        Logger.info("h" + h);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size; the 4-pixel padding separates it from the text.
        drawable.setBounds(0, 0, w, h);
        btnHeadLeft.setCompoundDrawablePadding(4);
        btnHeadLeft.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * Same as the three-argument version, but always uses R.drawable.btn_back.
     */
    public void setHeadButtonLeftWithDrawable(String text, OnClickListener listener) {
        btnHeadLeft.setVisibility(View.VISIBLE);
        btnHeadLeft.setText(text);
        btnHeadLeft.setOnClickListener(listener);

        Drawable drawable = getResources().getDrawable(R.drawable.btn_back);
        int w = drawable.getMinimumWidth();
        int h = drawable.getMinimumHeight();

        Logger.info("w" + w);
        Logger.info("h" + h);
        drawable.setBounds(0, 0, w, h);
        btnHeadLeft.setCompoundDrawablePadding(4);
        btnHeadLeft.setCompoundDrawables(drawable, null, null, null);

    }

}
