package cn.evmerix.inman.ui.fragment;

import android.view.View;

import cn.evmerix.inman.util.AppConstants;

/* package */class ShowClothesCollectionsClickListener implements View.OnClickListener {
    /* package */final ShowClothesCollectionsFragment mShowClothesCollectionsFragment;

    /* package */ShowClothesCollectionsClickListener(
            ShowClothesCollectionsFragment mShowClothesCollectionsFragment) {
        this.mShowClothesCollectionsFragment = mShowClothesCollectionsFragment;
    }

    @Override
    public void onClick(View v) {
        // IS_DEBUG_MODE is a global flag on AppConstants, so setting it affects the whole app, not
        // just this fragment.
        AppConstants.IS_DEBUG_MODE = true;
        mShowClothesCollectionsFragment.hideAd();
    }
}
