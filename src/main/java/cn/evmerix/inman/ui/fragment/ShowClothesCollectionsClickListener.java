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
        // SHARE_APPLY_AD_HIDDEN is a global flag on AppConstants, so the ad stays hidden for the
        // whole run, not just in this fragment.
        AppConstants.SHARE_APPLY_AD_HIDDEN = true;
        mShowClothesCollectionsFragment.hideAd();
    }
}
