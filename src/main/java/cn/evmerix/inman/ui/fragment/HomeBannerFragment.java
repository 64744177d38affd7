/*
 * Shows one home banner image, loaded from the URI passed in the arguments into a
 * HomeBannerImageView.
 */
package cn.evmerix.inman.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evmerix.inman.R;
import cn.evmerix.inman.util.ImageLoaderHelper;
import cn.evmerix.inman.view.HomeBannerImageView;

public class HomeBannerFragment extends Fragment {
    private HomeBannerImageView bannerImageView;

    public HomeBannerFragment() {
    }

    /**
     * The URI is stored under "imgUri", the same key onCreateView reads back.
     */
    public static HomeBannerFragment newInstance(String imgUri) {
        HomeBannerFragment fragment = new HomeBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("imgUri", imgUri);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_banner, container, false);
        bannerImageView = (HomeBannerImageView) rootView.findViewById(R.id.imgvContent);
        // The same colour resource is passed for all three fallback arguments of
        // displayWithFallbacks.
        ImageLoaderHelper.displayWithFallbacks(getArguments().getString("imgUri"),
                bannerImageView, R.color.btn_transparent_press, R.color.btn_transparent_press, R.color.btn_transparent_press);
        return rootView;
    }
}
