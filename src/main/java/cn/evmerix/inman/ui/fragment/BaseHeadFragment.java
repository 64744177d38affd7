/*
 * Fragment base that inflates a shared fragment_base layout containing a header bar, a loading
 * overlay, empty-state views and a content area, and offers methods to show, hide and wire those
 * parts. onCreateView inflates the layout and looks up every view once. Every helper therefore
 * assumes onCreateView has already run, because before that the view fields are null. Subclasses
 * place their own content with addContentView. The left text button and the right icon button are
 * each looked up under two field names, so methods that use either name act on one widget.
 */
package cn.evmerix.inman.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;

/**
 * @类描述：fragment基类
 */
public class BaseHeadFragment extends BaseFragment {
    private RelativeLayout headLayout;
    private RelativeLayout loadingLayout;
    public LinearLayout headContainer;
    private LinearLayout contentLinearLayout;
    private RelativeLayout contentLayout;
    private Button headLeftTextButton;
    /**
     * Public, and the same btnHeadLeft view as headLeftTextButton.
     */
    public Button headLeftButton;
    private ImageButton headLeftImageButton;
    private ImageButton headRightIconButton;
    /**
     * Public, and the same imgbHeadRight view as headRightIconButton.
     */
    public ImageButton headRightImageButton;
    private Button headRightButton;
    private ImageButton headRightSecondaryButton;
    private ProgressBar loadingProgressBar;
    private ImageView emptyImageView;
    private TextView emptyTextView;
    private TextView rightTipsTextView;
    private ImageView loadingImageView;
    /**
     * Assigned by showLoading and stopped by hideLoading; it stays null until showLoading first
     * runs.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * 视图对象
     */
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because onCreateView returns the view and the fragment
        // framework attaches it to container.
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        headLeftButton = (Button) rootView.findViewById(R.id.btnHeadLeft);
        headRightImageButton = (ImageButton) rootView.findViewById(R.id.imgbHeadRight);
        // initViews must come after rootView is assigned, since every lookup in it goes through
        // rootView.
        initViews();
        return rootView;
    }

    /**
     * Puts v under rltContent and returns rootView, not v, so the result can be returned from a
     * subclass's onCreateView.
     */
    public View addContentView(View v) {
        contentLayout.addView(v);
        return rootView;
    }

    public void showHeadRightImage(int resId) {
        headRightImageButton.setImageResource(resId);
        headRightImageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Also makes the button visible, so setting a listener is enough to show it.
     */
    public void setHeadRightClickListener(View.OnClickListener onClickListener) {
        headRightImageButton.setOnClickListener(onClickListener);
        headRightImageButton.setVisibility(View.VISIBLE);
    }

    public void setHeadLeftTitle(String strTitle) {
        headLeftButton.setText(strTitle);
        headLeftButton.setVisibility(View.VISIBLE);
    }

    public void setHeadLeftClickListener(View.OnClickListener onClickListener) {
        headLeftButton.setOnClickListener(onClickListener);
        headLeftButton.setVisibility(View.VISIBLE);
    }

    /**
     * For example, 7 shows "7" on bg_tips_red, 12 shows "12" on ic_tips_red_long, and 0 or any
     * negative count hides the badge.
     */
    public void setRightTipsCount(int count) {
        if (count > 0) {
            rightTipsTextView.setVisibility(View.VISIBLE);

            if (count < 10) {
                rightTipsTextView.setBackgroundResource(R.drawable.bg_tips_red);
            } else {
                rightTipsTextView.setBackgroundResource(R.drawable.ic_tips_red_long);
            }
            rightTipsTextView.setText(String.valueOf(count));
        } else {
            rightTipsTextView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        headLayout = (RelativeLayout) rootView.findViewById(R.id.rltHead);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rltLoading);
        contentLinearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.rltContent);
        rightTipsTextView = (TextView) rootView.findViewById(R.id.tvRightImageButtonTips);
        // btnHeadLeft and imgbHeadRight are looked up again here, so headLeftTextButton and
        // headRightIconButton point at the same widgets as the public buttons set in onCreateView.
        headLeftTextButton = (Button) rootView.findViewById(R.id.btnHeadLeft);
        headLeftImageButton = (ImageButton) rootView.findViewById(R.id.imgbHeadLeft);
        headRightIconButton = (ImageButton) rootView.findViewById(R.id.imgbHeadRight);
        headRightButton = (Button) rootView.findViewById(R.id.btnHeadRight);
        loadingImageView=(ImageView)rootView.findViewById(R.id.imgvLoading);
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.pbarLoading);
        emptyTextView = (TextView) rootView.findViewById(R.id.tvEmpty);
        emptyImageView = (ImageView) rootView.findViewById(R.id.imgvEmpty);
        headRightSecondaryButton = (ImageButton) rootView.findViewById(R.id.imgbHeadRightSeconde);
    }

    /**
     * Uses imgbHeadRightSeconde, a view separate from the right icon button.
     */
    public void showHeadRightSecondaryButton(int res, View.OnClickListener onClickListener) {
        headRightSecondaryButton.setVisibility(View.VISIBLE);
        headRightSecondaryButton.setImageResource(res);
        headRightSecondaryButton.setOnClickListener(onClickListener);
    }

    /**
     * Only hides rltHead; the buttons inside keep their text, icons and listeners.
     */
    public void hideHead() {
        headLayout.setVisibility(View.GONE);
    }

    public void showHead() {
        headLayout.setVisibility(View.VISIBLE);
    }






    /**
     * Each call resets the background to R.anim.loading_frame and starts it. The cast works only
     * if that resource inflates to an AnimationDrawable. Any empty text or empty image is hidden
     * while loading.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingImageView.setBackgroundResource(R.anim.loading_frame);
        loadingAnimation = (AnimationDrawable) loadingImageView
                .getBackground();
        loadingAnimation.start();
        emptyTextView.setVisibility(View.GONE);
        hideEmptyImage();
    }

    /**
     * The null check covers a call made before showLoading has ever run; the overlay is hidden
     * either way.
     */
    public void hideLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Showing the empty image also ends loading and hides the empty text, leaving the image as the
     * only state view shown.
     */
    public void showEmptyImage(int resId) {
        emptyImageView.setVisibility(View.VISIBLE);
        emptyImageView.setImageResource(resId);
        hideLoading();
        hideEmptyText();
    }

    public void hideEmptyImage() {
        emptyImageView.setVisibility(View.GONE);
    }

    /**
     * Shows the fixed 暂无数据 message. Unlike showEmptyImage, it leaves the empty image as it was.
     */
    public void showNoData() {
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText("暂无数据");
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Works like showNoData, but with text from the caller.
     */
    public void showEmptyMessage(String msg) {
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(msg);
        loadingLayout.setVisibility(View.GONE);
    }

    public void hideEmptyText() {
        emptyTextView.setVisibility(View.GONE);
    }

    /**
     * Sets free text on the badge without changing its background, unlike setRightTipsCount.
     */
    public void showRightTips(String tips) {
        rightTipsTextView.setText(tips);
        rightTipsTextView.setVisibility(View.VISIBLE);
    }

    public void hideRightTips() {
        rightTipsTextView.setVisibility(View.GONE);
    }
    /**
     * 设置"头部右侧图标按钮"的属性
     *
     * @param res              在 R.drawable 中的 id
     * @param onClickListener  监听
     */
    public void showHeadRightIconButton(int res, View.OnClickListener onClickListener) {
        // imgbHeadRight is also driven by showHeadRightImage and setHeadRightClickListener, so a
        // later call to either replaces this icon or listener.
        headRightIconButton.setVisibility(View.VISIBLE);
        headRightIconButton.setImageResource(res);
        headRightIconButton.setOnClickListener(onClickListener);
    }


    /**
     * 设置"头部左侧图标按钮"的属性
     *
     * @param res              在 R.drawable 中的 id
     * @param onClickListener  监听
     */
    public void showHeadLeftIconButton(int res, View.OnClickListener onClickListener) {
        // Uses imgbHeadLeft, a separate view from the btnHeadLeft text button.
        headLeftImageButton.setVisibility(View.VISIBLE);
        headLeftImageButton.setImageResource(res);
        headLeftImageButton.setOnClickListener(onClickListener);
    }

    /**
     * 设置"头部右侧按钮"的属性
     * @param strText          文字
     * @param onClickListener  监听
     */
    public void showHeadRightButton(String strText, View.OnClickListener onClickListener){
        headRightButton.setVisibility(View.VISIBLE);
        headRightButton.setText(strText);
        headRightButton.setOnClickListener(onClickListener);
    }

    /**
     * 设置"头部左侧按钮"的属性
     * @param strText          文字
     * @param onClickListener  监听
     */
    public void showHeadLeftButton(String strText,View.OnClickListener onClickListener){
        // btnHeadLeft is also headLeftButton, so setHeadLeftTitle and setHeadLeftClickListener
        // change this same button.
        headLeftTextButton.setVisibility(View.VISIBLE);
        headLeftTextButton.setText(strText);
        headLeftTextButton.setOnClickListener(onClickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

}
