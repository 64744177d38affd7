/*
 * Image-loading listener holding a HomeFragment; it inherits all SimpleImageLoadingListener
 * callbacks and overrides none.
 */
package cn.evmerix.inman.ui.fragment;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class HomeImageLoadingHandler extends SimpleImageLoadingListener {
    final HomeFragment fragment;

    HomeImageLoadingHandler(HomeFragment homeFragment) {
        fragment = homeFragment;
    }
}
