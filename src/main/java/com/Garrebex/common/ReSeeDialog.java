package com.Garrebex.common;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evmerix.inman.R;

import com.Garrebex.adapter.PagerAlbumImageAdapter;
import com.Garrebex.entity.ImageEntity;
import com.Garrebex.image.ImageSelection;
import com.Garrebex.photoalbum.PhotoAlbumActivity;
import com.Garrebex.util.DisplayUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

public class ReSeeDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ImageSelection.ImageSelectListener {

    private TextView titleView, doneView;
    ViewPager viewPager;
    private ImageView backView;
    private CheckBox originalCheckBox, selectCheckBox;
    private ViewGroup topBar, bottomBar;
    private ImageView dialogImage;

    /**
     * When set, pager positions are one less than the activity's item positions, so selection
     * calls add one.
     */
    private boolean indexOffset = false;
    private boolean refreshPager = false;
    /**
     * While true, the overlay copy of the thumbnail stays up until the starting image reports that
     * it has loaded.
     */
    private boolean awaitingTransition = true;

    int currentIndex;
    int startIndex;

    private Context context;
    private List<ImageEntity> images;
    private float downX = 0, downY = 0;
    private boolean barsVisible = true;
    private long lastTapTime = 0;
    PagerAlbumImageAdapter imageAdapter;

    public ReSeeDialog(Context context) {
        super(context, R.style.defaultDialog);
        this.context = context;
        initViews();
    }

    public ReSeeDialog(Context context, ArrayList<ImageEntity> images, int currentIndex, int theme) {
        super(context, theme);
        this.context = context;
        this.images = images;
        this.currentIndex = currentIndex;
        initViews();

    }

    public void initViews() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_resee, null);
        setContentView(rootView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = DisplayUtil.getScreenHeight(context);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.onWindowAttributesChanged(params);
        getWindow().setAttributes(params);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewP_photo);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        doneView = (TextView) rootView.findViewById(R.id.tv_titleCount);
        topBar = (ViewGroup) rootView.findViewById(R.id.lin_reseeTop);
        bottomBar = (ViewGroup) rootView.findViewById(R.id.rel_reseeBottom);
        DisplayUtil.dip2px(context, 8);
        bottomBar.setPadding(0, 0, 0, DisplayUtil.getBottomPadding(context));
        backView = (ImageView) rootView.findViewById(R.id.imgV_titleback);
        dialogImage = (ImageView) rootView.findViewById(R.id.imgV_dialogResee);
        originalCheckBox = (CheckBox) rootView.findViewById(R.id.checkB_original);
        selectCheckBox = (CheckBox) rootView.findViewById(R.id.checkB_select);

        titleView.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        backView.setOnClickListener(this);
        doneView.setOnClickListener(this);
        originalCheckBox.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch is recorded only when it starts between the two bars, so taps on the bars
            // themselves do not toggle them.
            if (ev.getY() > topBar.getBottom() && ev.getY() < bottomBar.getTop()) {
                downX = ev.getX();
                downY = ev.getY();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A short tap between the bars toggles the top and bottom bars
            if (ev.getX() - 5f <= downX && downX <= ev.getX() + 5f && ev.getY() - 5f <= downY
                    && downY <= ev.getY() + 5f) {
                // Within 200ms of the last toggle, further taps are ignored, which stops a double
                // tap from hiding and then showing the bars again.
                if (System.currentTimeMillis() - lastTapTime > 200) {
                    if (barsVisible) {
                        bottomBar.setVisibility(View.GONE);
                        topBar.setVisibility(View.GONE);
                        topBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_out));
                        bottomBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_out));
                    } else {
                        bottomBar.setVisibility(View.VISIBLE);
                        topBar.setVisibility(View.VISIBLE);
                        topBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
                        bottomBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
                    }
                    barsVisible = !barsVisible;
                    System.out.println("---------MotionEvent.单机");
                    lastTapTime = System.currentTimeMillis();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showWithTransition(ViewGroup imgV, List<ImageEntity> images, int index, boolean indexOffset, boolean refresh) {
        displayImages(images, index, indexOffset, refresh, true);
        animateFromView(imgV);
    }

    public void showImages(List<ImageEntity> images, int index, boolean indexOffset, boolean refresh) {
        displayImages(images, index, indexOffset, refresh, false);
    }

    public void displayImages(List<ImageEntity> images, int index, boolean indexOffset, boolean refresh,
                              boolean hasTransiton) {
        this.images = images;
        this.currentIndex = index;
        startIndex = index;
        this.indexOffset = indexOffset;
        this.refreshPager = refresh;
        imageAdapter = new PagerAlbumImageAdapter(context, this.images);
        if (hasTransiton) {
            awaitingTransition = true;
            dialogImage.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            // The pager stays empty during the transition; ReSeeAnimListener attaches the adapter
            // once the animation ends.
            viewPager.setAdapter(null);
            imageAdapter.setImageSelectListener(this);
        } else {
            dialogImage.setVisibility(View.GONE);
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            imageAdapter.setImageSelectListener(null);
            viewPager.setAdapter(imageAdapter);
            viewPager.setCurrentItem(index);
        }
        // The title counts from 1, so index 2 of 10 images shows "3/10".
        titleView.setText(index + 1 + "/" + this.images.size());
        doneView.setText("完成" + "(" + ((PhotoAlbumActivity) context).selectedCount + "/"
                + ((PhotoAlbumActivity) context).maxCount + ")");
        if (((PhotoAlbumActivity) context).selectedCount != 0) {
            doneView.setTextColor(context.getResources().getColor(R.color.tv_sel));
        } else {
            doneView.setTextColor(context.getResources().getColor(R.color.enable));
        }
        originalCheckBox.setText("   原图(" + this.images.get(index).getSize() + ")");
        // The listeners are removed while the boxes are set from the model, so these setChecked
        // calls do not run the selection logic.
        originalCheckBox.setOnCheckedChangeListener(null);
        selectCheckBox.setOnCheckedChangeListener(null);
        originalCheckBox.setChecked(this.images.get(index).isOriginal());
        selectCheckBox.setChecked(this.images.get(index).isSelected());
        originalCheckBox.setOnCheckedChangeListener(this);
        selectCheckBox.setOnCheckedChangeListener(this);
        topBar.clearAnimation();
        bottomBar.clearAnimation();
        viewPager.clearAnimation();
        show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == selectCheckBox.getId()) {
            System.out.println("onCheckedChanged-----" + currentIndex);
            // At the limit, a new check is undone without firing the listener;
            // onPhotoSelectChanged is still called afterwards.
            if (((PhotoAlbumActivity) context).selectedCount == ((PhotoAlbumActivity) context).maxCount && isChecked) {
                selectCheckBox.setOnCheckedChangeListener(null);
                selectCheckBox.setChecked(false);
                selectCheckBox.setOnCheckedChangeListener(this);
                ToastUtil.showToast(context, "你最多只能选择" + ((PhotoAlbumActivity) context).maxCount + "张图片");
            }
            if (!indexOffset) {
                ((PhotoAlbumActivity) context).onPhotoSelectChanged(currentIndex);
            } else {
                ((PhotoAlbumActivity) context).onPhotoSelectChanged(currentIndex + 1);
            }

            if (((PhotoAlbumActivity) context).selectedCount != 0) {
                doneView.setTextColor(context.getResources().getColor(R.color.tv_sel));
            } else {
                doneView.setTextColor(context.getResources().getColor(R.color.enable));
            }
            ((PhotoAlbumActivity) context).photoAdapter.notifyDataSetChanged();
            // A forced refresh lets the pager drop pages, for example when it shows only selected
            // images; if none remain, the dialog closes.
            if (this.refreshPager) {
                imageAdapter.setForceRefresh(true);
                imageAdapter.notifyDataSetChanged();
                imageAdapter.setForceRefresh(false);
                if (images.size() == 0) {
                    dismiss();
                }
            }
            if (!images.isEmpty()) {
                updateCurrentItem();
            }
            doneView.setText("完成" + "(" + ((PhotoAlbumActivity) context).selectedCount + "/"
                    + ((PhotoAlbumActivity) context).maxCount + ")");
        } else if (buttonView.getId() == originalCheckBox.getId()) {
            // Stores the original flag on the image at the current page.
            images.get(currentIndex).setOriginal(isChecked);
        }
    }

    public void updateCurrentItem() {
        titleView.setText(currentIndex + 1 + "/" + images.size());
        originalCheckBox.setOnCheckedChangeListener(null);
        selectCheckBox.setOnCheckedChangeListener(null);
        originalCheckBox.setChecked(this.images.get(this.currentIndex).isOriginal());
        selectCheckBox.setChecked(this.images.get(this.currentIndex).isSelected());
        originalCheckBox.setOnCheckedChangeListener(this);
        selectCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        this.currentIndex = position;
        originalCheckBox.setText("   原图(" + images.get(position).getSize() + ")");
        updateCurrentItem();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == titleView.getId() || v.getId() == backView.getId()) {
            this.dismiss();
        } else if (v.getId() == doneView.getId()) {
            this.dismiss();
            if (context != null) {
                ((PhotoAlbumActivity) context).finishWithSelection();
            }
        }
    }

    /** Moves a copy of the tapped thumbnail from its grid position to the screen centre. */
    public void animateFromView(ViewGroup imgV) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgV.getWidth(), imgV.getHeight());
        dialogImage.setLayoutParams(params);
        System.out.println("imgV.getleft()---" + imgV.getLeft() + "-------imgV.getTop()------" + imgV.getTop());
        dialogImage.setImageDrawable(((ImageView) imgV.getChildAt(0)).getDrawable());
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(dialogImage, "translationX",
                new float[]{imgV.getLeft(), (DisplayUtil.getScreenWidth(context) - imgV.getWidth()) / 2});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(dialogImage, "translationY",
                new float[]{imgV.getTop() + context.getResources().getDimension(R.dimen.titleHeight),
                        (DisplayUtil.getScreenHeight(context) - imgV.getHeight()) / 2});
        animatorX.setDuration(800);
        animatorY.setDuration(800);
        set.addListener(new ReSeeAnimListener(this));
        set.setInterpolator(new LinearInterpolator());
        set.play(animatorX).with(animatorY);
        set.start();
    }

    @Override
    public void onImageLoaded(String path) {
        // Only the image that opened the dialog ends the transition, and only once; later loads
        // are ignored.
        if (!path.equals(images.get(startIndex).getPath()) || !awaitingTransition) {
            return;
        }
        awaitingTransition = false;
        dialogImage.setVisibility(View.INVISIBLE);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        topBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.up_in));
        bottomBar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bottom_in));
        dialogImage.clearAnimation();
    }

}
